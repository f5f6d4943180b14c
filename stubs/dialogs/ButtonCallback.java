// Stand-in for the dialog library's button callback, under the name most listeners implement.
package dialogs;

/** dialog.DialogClickListener under another name: onClick(ManagedDialog). */
public interface ButtonCallback extends dialog.DialogClickListener {
}
