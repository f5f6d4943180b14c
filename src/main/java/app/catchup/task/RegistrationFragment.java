package app.catchup.task;

/**
 * The registration screen under the name the login side uses: RegistrationFragment.newInstance(n)
 * is RegisterFragment.newInstance(n).
 */
public class RegistrationFragment extends RegisterFragment {
}
