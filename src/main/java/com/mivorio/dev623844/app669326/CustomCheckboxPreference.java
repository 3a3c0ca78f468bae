/*
 * Checkbox preference whose title can wrap over several lines instead of being kept to one.
 */
package com.mivorio.dev623844.app669326;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends CheckBoxPreference
{
    public CustomCheckboxPreference(Context context)
    {
        super(context);
    }

    public CustomCheckboxPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder)
    {
        super.onBindViewHolder(holder);
        // Looked up after super binds the holder, so the title view is already populated.
        TextView title = (TextView) holder.findViewById(android.R.id.title);

        // The null check covers layouts that lack android.R.id.title; setSingleLine(false) lets
        // long titles wrap.
        if(title != null)
            title.setSingleLine(false);
    }
}
