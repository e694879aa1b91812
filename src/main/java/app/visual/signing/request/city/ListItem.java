/*
 * A row model for a multi-type list adapter. The type field chooses the row kind through
 * getItemType, text holds the label and selected marks the chosen row.
 */
package app.visual.signing.request.city;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ListItem implements MultiItemEntity {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_TITLE = 2;
    /**
     * getItemType hands these codes to the adapter, which picks a layout for each code.
     */
    public static final int TYPE_DIVIDER = 4;

    public String text;
    public int type;
    public boolean selected = false;

    @Override
    public int getItemType() {
        // Reads the same field as getType, so setType also changes the row kind the adapter sees.
        return type;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    /**
     * Leaves text null, so getText returns null until setText is called.
     */
    public ListItem(int type) {
        this.type = type;
    }

    public ListItem(String text, int type) {
        this.text = text;
        this.type = type;
    }
}
