/*
 * Shows the course list as radio-button rows with a single selected index. A tap moves the
 * selection and also records the tapped course as ConstantUtils.curCourseDto, unless a course is
 * running.
 */
package com.syreto.zqs.blesmartmask.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.CoursesBean;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;

import java.util.ArrayList;

/**
 * 首页课程列表
 */
public class HomeListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Set by reference in setData and null until then, which getCount reports as 0.
     */
    ArrayList<CoursesBean> courses;
    private Activity activity;
    private int selectId;

    public HomeListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        if (courses != null) {
            return courses.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Always null; rows are built from courses by index instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setSelectID(int selectID) {
        selectId = selectID;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.listitem_course, null);
            holder = new ViewHolder();

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The button is looked up on every bind, so the holder only carries it between calls.
        holder.radioButton = (RadioButton) view.findViewById(R.id.radio);
        holder.radioButton.setText(courses.get(i).getName());

        // Odd rows are white and even rows use the smartmask colour.
        if (i % 2 != 0) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundColor(activity.getResources().getColor(R.color.smartmask));
        }

        holder.radioButton.setChecked(selectId == i);
        holder.radioButton.setOnClickListener(this);
        holder.radioButton.setTag(i);

        return view;
    }

    @Override
    public void onClick(View view) {
        // The tag is the row index set in getView. The selection moves and the list redraws even
        // during a course, but curCourseDto changes only when courseRunning is false.
        int pos = Integer.valueOf(view.getTag().toString());
        selectId = pos;
        notifyDataSetChanged();
        if (!ConstantUtils.courseRunning)//不在上课中点击才可以选择固定课程
            ConstantUtils.curCourseDto = courses.get(pos);

    }

    public void setData(ArrayList dataList) {
        this.courses = dataList;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        private RadioButton radioButton;
    }
}
