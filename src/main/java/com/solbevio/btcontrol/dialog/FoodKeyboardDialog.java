/*
 * Shows a full-screen numeric keypad for entering how much of one food was eaten, in a unit picked
 * from a tag row, with the matching energy shown live. setBiteEnty must come before any key press:
 * it fills the unit tags, selects the first one and through selectUnit sets the unit, the cap and
 * the default amount. Each key edits inputText and calls refreshDisplay, which cleans the text,
 * caps it and stores the parsed number in value; the sure button hands food, value and unit to
 * listener as a SelectFootHelp and closes.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.adapter.BiteUnitTagAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.SelectFootHelp;
import com.solbevio.code.view.dialog.BasePopudialog;
import com.solbevio.code.view.flowLayout.TagFlowLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashSet;
import java.util.Set;

public class FoodKeyboardDialog extends BasePopudialog implements View.OnClickListener , PopupWindow.OnDismissListener, TagFlowLayout.OnSelectListener{

    /**
     * 食物输入事件监听器
     */
    public interface OnFootSelectListener{
        public void onFootSelected(SelectFootHelp selectFootHelp);
    }

    private class KeyboardViews{
        /**
         * 单位选择框
         */
        TagFlowLayout biteFlowLayout;

        /**
         * 名字显示
         */
        TextView nameText ;

        /**
         * 数字输入区域
         */
        TextView numberText ;

        /**
         * 热量显示区域
         */
        TextView kiloText ;

        /**
         * 取消和确实按钮
         */
        TextView cancelText , sureText ;
        /**
         * 数字键盘
         */
        TextView oneText , twoText , threeText , fourText , fiveText , sixText , sevenText ,
                eightText , nineText , pointText , zeroText ;
        ImageView deleteImage ;
        View cancelView;
    }
    /**
     * 视图元素对象
     */
    private KeyboardViews views ;
    /**
     * 上下文
     */
    private Context context ;
    /**
     * 食物输入事件监听器
     */
    public OnFootSelectListener listener ;
    /**
     * Set only by setBiteEnty; selectUnit and the sure button read it, so the dialog can't work
     * before that call.
     */
    private BiteEnty biteEnty;
    private BiteUnitTagAdapter unitAdapter ;

    public FoodKeyboardDialog(Context context , OnFootSelectListener onFootSelectListener) {
        super(context);
        this.context = context ;
        listener = onFootSelectListener;
        View view = LayoutInflater.from(context).inflate(R.layout.food_keyboard_layout , null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwindow_anim_style);

        bindViews(context, view);
        setOnDismissListener(this);
    }

    /**
     * 绑定视图元素
     * @param context
     * @param view
     */
    private void bindViews(Context context ,View view ){
        views = new KeyboardViews() ;

        views.cancelView = view.findViewById(R.id.height_cancleView);
        views.nameText = (TextView)view.findViewById(R.id.nameText);
        views.numberText = (TextView) view.findViewById(R.id.numberText);
        views.kiloText = (TextView) view.findViewById(R.id.kiloText);
        views.cancelText = (TextView) view.findViewById(R.id.cancelBto);
        views.sureText = (TextView) view.findViewById(R.id.sureBto);
        views.biteFlowLayout = (TagFlowLayout) view.findViewById(R.id.biteFlowLayout) ;
        views.cancelView.setOnClickListener(this);
        views.cancelText.setOnClickListener(this);
        views.sureText.setOnClickListener(this);
        views.biteFlowLayout.setOnSelectListener(this);

        views.oneText = (TextView) view.findViewById(R.id.oneText) ;
        views.twoText = (TextView) view.findViewById(R.id.twoText) ;
        views.threeText = (TextView) view.findViewById(R.id.threeText) ;
        views.fourText = (TextView) view.findViewById(R.id.fourText) ;
        views.fiveText = (TextView) view.findViewById(R.id.fiveText) ;
        views.sixText = (TextView) view.findViewById(R.id.sixText) ;
        views.sevenText = (TextView) view.findViewById(R.id.sevenText) ;
        views.eightText = (TextView) view.findViewById(R.id.eightText) ;
        views.nineText = (TextView) view.findViewById(R.id.nineText) ;
        views.pointText = (TextView) view.findViewById(R.id.pointText) ;
        views.zeroText = (TextView) view.findViewById(R.id.zeroText) ;
        views.deleteImage = (ImageView) view.findViewById(R.id.deleteImage) ;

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
    /*********************************************数据显示********************************************/
    /**
     * 文本输入的显示值
     */
    private String inputText = "" ;
    /**
     * 当前计量单位
     */
    private BiteUnit selectedUnit ;
    /**
     * 标记当前输入框是否处于被选择状态
     */
    private Boolean replaceOnInput ;
    /**
     * 选中的数据标记
     */
    private Set<Integer> selectedIndexes = new HashSet<>();
    /**
     * 根据单位确定最大数值
     */
    private int maxValue ;

    public void selectUnit(){
        // The last position the HashSet yields wins: with one selected tag that is its position,
        // with none it stays 0, and with several the pick depends on hash order.
        int selectIndex = 0 ;
        for(Integer is : selectedIndexes)
            selectIndex = is ;
        selectedUnit = (BiteUnit) biteEnty.getUnitList().get(selectIndex);
        // Units with a negative unit_id allow up to 999, all others up to 100.
        maxValue = selectedUnit.getUnit_id() < 0 ? 999 : 100 ;
        // Marks the shown default as replaceable, so the next key press starts a new number
        // instead of appending to it.
        replaceOnInput = true ;

        inputText = selectedUnit.getAmount()+"" ;

        views.nameText.setText(biteEnty.getName());
        refreshDisplay() ;
    }

    /**
     * Parsed amount from the last refreshDisplay; the sure button reads it, so it always matches
     * the text as last shown.
     */
    float value ;

    /**
     * 刷新键盘数据显示
     */
    public void refreshDisplay(){
        // An empty input leaves value at 0, which the sure button refuses.
        value = 0 ;
        if(!TextUtils.isEmpty(inputText)){
            // Drops one leading zero unless it starts a decimal: "05" becomes "5" and "00" becomes
            // "0", while "0.5" is kept.
            if(inputText.indexOf("0") == 0 && inputText.length() > 1){
                if(!inputText.contains(".") || inputText.indexOf(".") != 1)
                    inputText = inputText.substring(1 , inputText.length()) ;
            }

            // A trailing dot is parsed with a 0 appended, so "3." counts as 3 while the text still
            // shows the dot.
            if(inputText.contains(".") && inputText.indexOf(".") == inputText.length() - 1){
                value = Float.parseFloat(inputText + "0");
            }
            else
                value = Float.parseFloat(inputText);

            // Over the cap both number and text are clamped: with a cap of 100, typing "150" shows
            // "100".
            if(value > maxValue){
                value = maxValue ;
                inputText = maxValue + "" ;
            }

        }
        views.numberText.setText(inputText + " " + selectedUnit.getUnit());
        // Energy is value times the unit's unitKilo rounded to a whole number, e.g. 1.5 × 33 =
        // 49.5 shows 50.
        views.kiloText.setText("摄入热量" + Math.round(value * selectedUnit.getUnitKilo()) + "千卡");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId() ;
        if(v == views.cancelText || v == views.cancelView){
            dismiss();
        }
        else if(v == views.sureText){
            // A zero amount, including an empty or "0." input, only shows a toast and keeps the
            // keypad open.
            if(value == 0){
                Toast toast = Toast.makeText(context , "输入数值应该大于0" , Toast.LENGTH_SHORT);
                toast.show();
                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast(toast);
                }
            }
            else{
                if (listener != null){
                    // value is passed as it was last parsed, already capped by refreshDisplay.
                    listener.onFootSelected(new SelectFootHelp(biteEnty, value, selectedUnit));
                }
                dismiss();
            }
        }
        else{
            // The first key after a unit is chosen clears the default amount, so typing 5 gives
            // "5", not the default with 5 added.
            if(replaceOnInput){
                inputText = "";
                replaceOnInput = false ;
            }

            // Delete takes off the last character and then matches none of the digit branches
            // below, so it only refreshes.
            if(id == R.id.deleteImage){
                if(!TextUtils.isEmpty(inputText)){
                    inputText = inputText.substring(0 , inputText.length() - 1) ;
                }
            }

            // With one digit after the dot, digit, zero and point keys are ignored and the display
            // isn't refreshed, capping input at one decimal place.
            if(inputText.contains(".") && inputText.indexOf(".") == inputText.length() - 2){
                return ;
            }
            if(id == R.id.oneText){
                inputText = inputText + "1" ;
            }
            else if(id == R.id.twoText){
                inputText = inputText + "2" ;
            }
            else if(id == R.id.threeText){
                inputText = inputText + "3" ;
            }
            else if(id == R.id.fourText){
                inputText = inputText + "4" ;
            }
            else if(id == R.id.fiveText){
                inputText = inputText + "5" ;
            }
            else if(id == R.id.sixText){
                inputText = inputText + "6" ;
            }
            else if(id == R.id.sevenText){
                inputText = inputText + "7" ;
            }
            else if(id == R.id.eightText){
                inputText = inputText + "8" ;
            }
            else if(id == R.id.nineText){
                inputText = inputText + "9" ;
            }
            else if(id == R.id.zeroText){
                // Stops a second zero after a lone "0".
                if(!inputText.equals("0"))
                    inputText = inputText + "0" ;
            }
            else if(id == R.id.pointText){
                // A dot needs at least one digit before it and can appear only once, so ".5" must
                // be typed as "0.5".
                if(!TextUtils.isEmpty(inputText) && !inputText.contains("."))
                    inputText = inputText + "." ;
            }
            refreshDisplay();
        }
    }

    @Override
    public void onDismiss() {
        if(TextUtils.isEmpty(inputText)){
        }
    }

    @Override
    public void onSelected(Set<Integer> selectPoses) {
        // The new selection replaces the old, and selectUnit then resets the input to that unit's
        // default amount.
        selectedIndexes.clear();
        selectedIndexes.addAll(selectPoses);
        selectUnit();
    }

    public void setBiteEnty(BiteEnty biteEnty) {
        this.biteEnty = biteEnty;
        // A new adapter is built for each food, and the first unit is preselected both in
        // selectedIndexes and on the tags before selectUnit runs.
        unitAdapter = new BiteUnitTagAdapter(context , views.biteFlowLayout , biteEnty.getUnitList()) ;
        selectedIndexes.clear();
        selectedIndexes.add(0);
        views.biteFlowLayout.setAdapter(unitAdapter);
        unitAdapter.setSelectedList(selectedIndexes);
        selectUnit();
    }
}
