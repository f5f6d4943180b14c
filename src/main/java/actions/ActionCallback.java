package actions;

/** actions.ButtonAction under the name the main screen's logout confirmation uses (kind 25). */
public final class ActionCallback extends ButtonAction {
    public ActionCallback(int kind, Object target) {
        super(kind, target);
    }
}
