// Stand-in for android-pickers (cn.addapp.pickers): called with the item picked in a SinglePicker.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
