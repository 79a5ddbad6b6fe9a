/*
 * Shows a full-screen popup keypad where the user types how many minutes of a chosen sport they
 * did, previews the calories for that time, and on confirm adds both to the sport entity and hands
 * it to the listener. The constructor inflates the layout and wires every key and button to
 * onClick. setSport must then be called before any key or confirm is handled, because the labels
 * and the calorie math read the sport. Each key press rebuilds the digit string from the current
 * minutes, edits it, and updateMinutes parses it back, so minutes is the one value shared by the
 * labels, the calorie preview and the confirm step.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.model.sport.SportEntity;
import com.solbevio.code.view.dialog.BasePopudialog;

public class SportKeyBoardDialog extends BasePopudialog implements View.OnClickListener, PopupWindow.OnDismissListener {
    private KeyboardViews views;
    /**
     * Whole minutes entered so far, held between 0 and 999 by updateMinutes; onClick turns it back
     * into inputText before each key.
     */
    private int minutes;
    /**
     * Entries shown by the grid adapter, one cell per element; with a single element the grid
     * shows one unit label.
     */
    public String[] tags = new String[]{"分"};
    private TagAdapter2 adapter;
    /**
     * Working digit string for the keypad; it only matters within one onClick, since it is rebuilt
     * from minutes at the start of each key press.
     */
    private String inputText = "";
    private Context context;
    private SportEntity sport;
    public SportSelectListener listener;

    /**
     * Body weight used in the calorie calculation, fixed once in initViews for the life of the
     * dialog.
     */
    private float weight;

    public interface SportSelectListener {
        void onSportSelected(SportEntity sport);
    }

    public SportKeyBoardDialog(Context context, SportSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.sport_keyboard_layout, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwindow_anim_style);
        initViews(context, view);
        this.setOnDismissListener(this);
    }

    private void initViews(Context context, View view) {
        // Takes the weight from the latest stored record of the current role, falling back to the
        // role's initial weight when no record exists.
        if (WeightDataDB.getInstance(context).findLastRoleDataByRoleId(Account.getInstance(context).getRoleInfo()) != null) {
            weight = WeightDataDB.getInstance(context).findLastRoleDataByRoleId(Account.getInstance(context).getRoleInfo()).getWeight();
        } else {
            weight = Account.getInstance(context).getRoleInfo().getWeight_init();
        }
        views = new KeyboardViews();
        views.heightCancelView = view.findViewById(R.id.height_cancleView);
        views.gridView = (GridView) view.findViewById(R.id.gridView);
        views.nameText = (TextView) view.findViewById(R.id.nameText);
        views.numberText = (TextView) view.findViewById(R.id.numberText);
        views.kiloText = (TextView) view.findViewById(R.id.kiloText);
        views.cancelButton = (TextView) view.findViewById(R.id.cancelBto);
        views.sureButton = (TextView) view.findViewById(R.id.sureBto);
        views.heightCancelView.setOnClickListener(this);
        views.cancelButton.setOnClickListener(this);
        views.sureButton.setOnClickListener(this);
        adapter = new TagAdapter2(context);
        views.gridView.setAdapter(adapter);

        views.oneText = (TextView) view.findViewById(R.id.oneText);
        views.twoText = (TextView) view.findViewById(R.id.twoText);
        views.threeText = (TextView) view.findViewById(R.id.threeText);
        views.fourText = (TextView) view.findViewById(R.id.fourText);
        views.fiveText = (TextView) view.findViewById(R.id.fiveText);
        views.sixText = (TextView) view.findViewById(R.id.sixText);
        views.sevenText = (TextView) view.findViewById(R.id.sevenText);
        views.eightText = (TextView) view.findViewById(R.id.eightText);
        views.nineText = (TextView) view.findViewById(R.id.nineText);
        views.pointText = (TextView) view.findViewById(R.id.pointText);
        views.zeroText = (TextView) view.findViewById(R.id.zeroText);
        views.deleteImage = (ImageView) view.findViewById(R.id.deleteImage);

        views.oneText.setOnClickListener(this);
        views.twoText.setOnClickListener(this);
        views.threeText.setOnClickListener(this);
        views.fourText.setOnClickListener(this);
        views.fiveText.setOnClickListener(this);
        views.sixText.setOnClickListener(this);
        views.sevenText.setOnClickListener(this);
        views.eightText.setOnClickListener(this);
        views.nineText.setOnClickListener(this);
        views.pointText.setOnClickListener(this);
        views.zeroText.setOnClickListener(this);
        views.deleteImage.setOnClickListener(this);
    }

    /**
     * Resets minutes to zero for a newly set sport. inputText need not be cleared because the next
     * key press rebuilds it from minutes.
     */
    private void updateLabels() {
        minutes = 0;
        views.nameText.setText(sport.getName());
        views.numberText.setText(minutes + "分钟");
        views.kiloText.setText("消耗热量" + calculateKilo() + "千卡");
    }

    /**
     * Parses inputText into minutes, clamps at 999 and refreshes both labels; an empty string,
     * left after deleting the last digit, gives 0. The clamp also bounds the parse: minutes never
     * exceeds 999, so inputText is at most four digits, e.g. 999 then 5 gives "9995", clamped back
     * to 999.
     */
    public void updateMinutes() {
        if (TextUtils.isEmpty(inputText)) {
            minutes = 0;
        } else {
            minutes = Integer.parseInt(inputText);
            if (minutes >= 999) {
                minutes = 999;
            }
        }
        views.numberText.setText(minutes + "分钟");
        views.kiloText.setText("消耗热量" + calculateKilo() + "千卡");
    }

    public void setSport(SportEntity sport) {
        this.sport = sport;
        updateLabels();
    }

    /**
     * Delegates to FoodAndSportUtilis with the current minutes, the weight loaded in initViews and
     * the sport's met value, so the result follows whatever minutes holds at call time.
     */
    public int calculateKilo() {
        return FoodAndSportUtilis.getKiloByUser(minutes, weight, sport.getMet());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == views.cancelButton || v == views.heightCancelView) {
            dismiss();
        } else if (v == views.sureButton) {
            // Zero minutes is rejected with a toast and the dialog stays open. Otherwise time and
            // calories are added to what the sport already holds rather than replacing it, e.g. a
            // sport at 10 minutes gets 25 more and ends at 35.
            if (minutes != 0) {
                sport.setMin(sport.getMin() + minutes);
                sport.setCheck(true);
                sport.setKilo(sport.getKilo() + calculateKilo());
                if (listener != null) {
                    listener.onSportSelected(sport);
                }
                dismiss();
            } else {
                Toast toast = Toast.makeText(context, "请输入运动时间!", Toast.LENGTH_SHORT);
                toast.show();
            }

        } else {
            // Starting from minutes instead of the old inputText keeps the string in step with the
            // clamped value: from 0, pressing 5 gives "05", which parses to 5, and pressing 3 next
            // gives "53".
            inputText = minutes + "";
            if (id == R.id.oneText) {
                inputText += "1";
            } else if (id == R.id.twoText) {
                inputText += "2";
            } else if (id == R.id.threeText) {
                inputText += "3";
            } else if (id == R.id.fourText) {
                inputText += "4";
            } else if (id == R.id.fiveText) {
                inputText += "5";
            } else if (id == R.id.sixText) {
                inputText += "6";
            } else if (id == R.id.sevenText) {
                inputText += "7";
            } else if (id == R.id.eightText) {
                inputText += "8";
            } else if (id == R.id.nineText) {
                inputText += "9";
            } else if (id == R.id.zeroText) {
                inputText += "0";
            } else if (id == R.id.pointText) {
                // minutes are whole numbers, the decimal point is ignored
            } else if (id == R.id.deleteImage) {
                // Deleting from "0" leaves it unchanged; deleting the only other digit leaves an
                // empty string, which updateMinutes reads as 0, e.g. "5" becomes "" and minutes
                // becomes 0.
                if (!inputText.equals("0"))
                    inputText = inputText.substring(0, inputText.length() - 1);
            }
            updateMinutes();
        }
    }

    @Override
    public void onDismiss() {
        if (TextUtils.isEmpty(inputText)) {

        }
    }

    /**
     * Grid adapter over tags; each getView call inflates a new item view and sets its text from
     * the tag at that position.
     */
    private class TagAdapter2 extends BaseAdapter {
        private Context context;

        public TagAdapter2(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return tags.length;
        }

        @Override
        public Object getItem(int i) {
            return tags[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(context).inflate(R.layout.food_sport_taglayout_item, null);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(tags[position]);
            return view;
        }

    }


    /**
     * Holder for the views looked up in initViews; each field is set there once and compared in
     * onClick to tell which control was tapped.
     */
    private class KeyboardViews {
        View heightCancelView;
        GridView gridView;
        TextView nameText;
        TextView numberText;
        TextView kiloText;
        TextView cancelButton;
        TextView sureButton;
        TextView oneText;
        TextView twoText;
        TextView threeText;
        TextView fourText;
        TextView fiveText;
        TextView sixText;
        TextView sevenText;
        TextView eightText;
        TextView nineText;
        TextView pointText;
        TextView zeroText;
        ImageView deleteImage;
    }
}
