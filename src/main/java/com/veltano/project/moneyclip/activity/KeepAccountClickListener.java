/*
 * Single click listener for the record entry screen that maps each view id to one
 * KeepAccountActivity method or pager move. It holds no state of its own; all effects go through
 * the activity, and ids it does not know fall to the default case and do nothing.
 */
package com.veltano.project.moneyclip.activity;

import android.view.View;

import com.veltano.project.moneyclip.R;

/**
 * Clicks of the record entry screen: keypad, more-panel tabs, remark panel and picture menu.
 */
class KeepAccountClickListener implements View.OnClickListener {

    final KeepAccountActivity activity;

    KeepAccountClickListener(KeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_top_back:
                // Back ends the screen through finishWithResult, passing savedAgain so the result
                // depends on whether save again was used.
                activity.finishWithResult(activity.savedAgain);
                break;
            case R.id.account_category_expand_remark:
                activity.openRemarkPanel();
                break;
            // Each digit key passes its own value 0 to 9 to inputDigit; the dot and cancel keys
            // below use inputPoint and deleteDigit instead.
            case R.id.acount_bottom_num_0:
                activity.inputDigit(0);
                break;
            case R.id.acount_bottom_num_1:
                activity.inputDigit(1);
                break;
            case R.id.acount_bottom_num_2:
                activity.inputDigit(2);
                break;
            case R.id.acount_bottom_num_3:
                activity.inputDigit(3);
                break;
            case R.id.acount_bottom_num_4:
                activity.inputDigit(4);
                break;
            case R.id.acount_bottom_num_5:
                activity.inputDigit(5);
                break;
            case R.id.acount_bottom_num_6:
                activity.inputDigit(6);
                break;
            case R.id.acount_bottom_num_7:
                activity.inputDigit(7);
                break;
            case R.id.acount_bottom_num_8:
                activity.inputDigit(8);
                break;
            case R.id.acount_bottom_num_9:
                activity.inputDigit(9);
                break;
            case R.id.acount_bottom_dot:
                activity.inputPoint();
                break;
            case R.id.acount_bottom_cancel:
                activity.deleteDigit();
                break;
            case R.id.acount_bottom_more:
                activity.openMoreLayout();
                break;
            // Save and save again are separate paths: saveRecord for one record, saveAgain for
            // keeping the screen open for another.
            case R.id.acount_bottom_save:
                activity.saveRecord();
                break;
            case R.id.acount_bottom_again:
                activity.saveAgain();
                break;
            case R.id.acount_bottom_calculator:
                activity.openCalculator();
                break;
            // Tab positions 0, 1 and 2 are date, remind and repeat, the same positions
            // MorePageChangeListener receives when the pager settles, so tab clicks and swipes end
            // in the same state.
            case R.id.account_bottom_more_date:
                activity.bottomPager.setCurrentItem(0);
                break;
            case R.id.account_bottom_more_remind:
                activity.bottomPager.setCurrentItem(1);
                break;
            case R.id.account_bottom_more_repeat:
                activity.bottomPager.setCurrentItem(2);
                break;
            // All three picture slots share one action; the slot tapped is not passed on.
            case R.id.remarkPic_1:
            case R.id.remarkPic_2:
            case R.id.remarkPic_3:
                activity.openPictureDelete();
                break;
            case R.id.remarkPicCameraBtn:
                activity.onRemarkCameraClick();
                break;
            case R.id.remarkPicAddBtn:
                activity.openPictureMenu();
                break;
            case R.id.remarkPicCompleteBtn:
                activity.completeRemark();
                break;
            case R.id.remark_menu_cancel:
                activity.closePictureMenu();
                break;
            case R.id.remark_menu_save1:
                activity.takePhoto();
                break;
            case R.id.remark_menu_save2:
                activity.pickPhoto();
                break;
            // Unknown ids are ignored.
            default:
                break;
        }
    }
}
