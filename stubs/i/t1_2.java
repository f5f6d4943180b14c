// Compile stand-in for the appcompat listener interface PanelListener implements (Toolbar.OnMenuItemClickListener by shape; its method was stripped, none is called).
package i;

public interface t1_2 {
}
