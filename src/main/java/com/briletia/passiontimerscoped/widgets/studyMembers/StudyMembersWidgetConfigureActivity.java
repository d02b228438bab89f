/*
 * Configuration screen for placing the widget: it starts with a cancelled result, reads the widget
 * ID from the launching intent and finishes at once if there is none. It saves the first entry of
 * the group list as the default selection. A dialog can change the saved group and a radio group
 * the saved theme. The add button draws the widget through StudyMembersWidget.updateAppWidget
 * before returning RESULT_OK.
 */
package com.briletia.passiontimerscoped.widgets.studyMembers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briletia.passiontimerscoped.R;

import droom.daro.appicon.StringIds;

import java.util.List;

/**
 * The configuration screen for the {@link StudyMembersWidget StudyMembersWidget} AppWidget.
 */
public class StudyMembersWidgetConfigureActivity extends Activity {

    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent carries an ID; onCreate finishes in
     * that case, so the listeners below only see a real ID.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Context context = StudyMembersWidgetConfigureActivity.this;

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // The widget is drawn with whatever group and theme were saved while this screen was
            // open, before the result is handed back.
            StudyMembersWidget.updateAppWidget(context, appWidgetManager, mAppWidgetId);

            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.study_members_widget_configure);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        Button addWidget = findViewById(R.id.study_members_configure_add_button);
        final TextView displayGroupName = findViewById(R.id.selected_group_name);
        addWidget.setOnClickListener(mOnClickListener);

        List<GroupInfo> myGroups = StudyMembersConfigureInfo.getMyGroupsInfo(this);
        GroupInfo categoryInfo = StudyMembersConfigureInfo.getMyCategoryInfo(this);
        // The category entry is appended after the user's own groups, so it is the last dialog
        // item and becomes the default only when getMyGroupsInfo returns no groups.
        myGroups.add(categoryInfo);
        if (myGroups.size() > 0) {
            // Saving the first entry at once gives the widget a group ID and name even if the user
            // never opens the dialog.
            StudyMembersConfigureInfo.saveSelectedGroupId(this, mAppWidgetId, myGroups.get(0).groupID);
            StudyMembersConfigureInfo.saveSelectedGroupName(this, mAppWidgetId, myGroups.get(0).groupName);
            displayGroupName.setText(myGroups.get(0).groupName);
        } else {
            StudyMembersConfigureInfo.saveSelectedGroupId(this, mAppWidgetId, categoryInfo.groupID);
            StudyMembersConfigureInfo.saveSelectedGroupName(this, mAppWidgetId, categoryInfo.groupName);
            displayGroupName.setText(categoryInfo.groupName);
        }

        LinearLayout selectGroup = findViewById(R.id.button_select_widget_group);
        StudyMembersWidgetConfigureActivity activity = this;
        selectGroup.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Names are rebuilt on every tap from the same list, so dialog index i maps directly
            // to myGroups.get(i).
            String[] groupNames = new String[myGroups.size()];
            for (int i = 0; i < myGroups.size(); i++) {
                groupNames[i] = myGroups.get(i).groupName;
            }
            builder.setItems(groupNames, (dialogInterface, i) -> {
                StudyMembersConfigureInfo.saveSelectedGroupId(activity, mAppWidgetId, myGroups.get(i).groupID);
                StudyMembersConfigureInfo.saveSelectedGroupName(activity, mAppWidgetId, myGroups.get(i).groupName);
                displayGroupName.setText(myGroups.get(i).groupName);
            });
            builder.setTitle(getString(StringIds.selectGroupTitle));
            Dialog dialog = builder.create();
            // The dialog closes only through an item choice or the back key, not by a touch
            // outside it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        });

        RadioGroup themeGroup = findViewById(R.id.study_member_theme_group);
        // The theme is saved only when the checked button changes; if it never changes, nothing is
        // stored here and loadThemePref decides the value.
        themeGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.study_member_widget_radio_dark) {
                StudyMembersConfigureInfo.saveDarkTheme(activity, mAppWidgetId, true);
            } else {
                StudyMembersConfigureInfo.saveDarkTheme(activity, mAppWidgetId, false);
            }
        });
    }
}
