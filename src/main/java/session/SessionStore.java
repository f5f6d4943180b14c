package session;

/** session.Session under the name BackendTask uses. */
public class SessionStore extends Session {
}
