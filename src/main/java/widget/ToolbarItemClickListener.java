package widget;

/** Marks a receiver of selected menu items. */
public interface ToolbarItemClickListener {
}
