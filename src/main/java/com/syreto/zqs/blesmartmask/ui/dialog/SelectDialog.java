/*
 * A dialog with no layout file. onCreate builds a ListView of items, styles each row, and docks
 * the window full-width at the bottom. A tap dismisses the dialog and forwards the click to
 * SelectDialogListener. position is the index into items.
 */
package com.syreto.zqs.blesmartmask.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A list of choices at the bottom of the screen; a tap closes it and reports the position.
 */
public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {
    private final SelectDialogListener listener;
    /**
     * Shown in list order. The ArrayAdapter is created on items, so items is the list whose
     * positions the listener receives.
     */
    private final List<String> items;

    public SelectDialog(Activity activity, int themeResId, SelectDialogListener listener, List<String> items) {
        super(activity, themeResId);
        this.listener = listener;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1's root view is a TextView, so the cast holds. Colour and
                // gravity are set on every call, so recycled rows keep the styling.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(Color.DKGRAY);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        });
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // A tap outside cancels without calling the listener.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Layout and gravity are set after setContentView so the window is full-width and sized to
        // the list.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before the callback, so the listener runs with this dialog already closing.
        // ArrayAdapter item ids equal positions, so id equals position.
        dismiss();
        listener.onItemClick(parent, view, position, id);
    }

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
