/*
 * Bottom-sheet picker for body height, built either as one centimetre wheel (type 1) or as
 * separate feet and inch wheels. The constructor stores the starting height and builds the layout
 * for that mode. Wheel selections go through onItemSelected, which highlights the chosen item and
 * stores it, and in feet/inch mode keeps the inch wheel inside the 50–250 cm range. OK notifies
 * the inherited clickListener, after which the caller reads getInitialHeight in centimetre mode or
 * getSelectedHeight in feet/inch mode; any click dismisses.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.WheelViewAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class HeightPickerDialog extends BottomDialog2 implements View.OnClickListener ,TosAdapterView.OnItemSelectedListener{

	/**
	 * 1 表示以厘米为单位，其他表示以英尺、英寸为单位
	 */
	private int type = 1;
	private HeightViewHolder holder;
	/**
	 * Starting height in cm; in centimetre mode onItemSelected overwrites it with the wheel's
	 * value, so it also holds the current choice.
	 */
	private int initialHeight;
	/**
	 * Feet and inches picked in feet/inch mode; they stay 0 in centimetre mode.
	 */
	private float selectedFeet;
	private float selectedInch;

	private WheelViewAdapter heightAdapter;
	private WheelViewAdapter feetAdapter;
	private WheelViewAdapter inchAdapter;

	private int textColor = 0xFF000000;
	private int fadedTextColor = 0x64000000;
	private Context hostContext;
	/**
	 * Feet/inch equivalents of 50 cm and 250 cm, the ends of the allowed range, filled only by
	 * buildFeetInchLayout.
	 */
	private float minFeet;
	private float maxFeet;
	private int minInch;
	private int maxInch;

	public HeightPickerDialog(Context parent, int defHeight, int type) {
		super(parent);

		hostContext = parent;
		initialHeight = defHeight;
		this.type = type;
		buildLayout(parent);
	}

	private void buildLayout(Context context) {
		if (this.type == 1) {
			buildHeightLayout(context);
		} else {
			buildFeetInchLayout(context);
		}
	}

	/**
	 * Attaches the adapter, jumps to the given position and highlights that item; the adapter is
	 * set first so the position refers to its items.
	 */
	private void setupWheel(final WheelView wheelView, WheelViewAdapter adapter, int setting) {
		wheelView.setBackgroundColor(Color.TRANSPARENT);
		wheelView.setAdapter(adapter);
		wheelView.setSelection(setting);
		adapter.setTextColor(setting, textColor, fadedTextColor);
	}

	private void buildFeetInchLayout(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_inch_select_view, null);
		holder = new HeightViewHolder();
		holder.cancelButton = (ImageView) view.findViewById(R.id.height_select_button_no);
		holder.okButton = (ImageView) view.findViewById(R.id.height_select_button_ok);
		holder.cancelButton.setOnClickListener(this);
		holder.okButton.setOnClickListener(this);

		// Converting the range ends lets onItemSelected stop combinations such as the lowest feet
		// value with too few inches from going below 50 cm.
		int[] ft_in = StandardUtil.ExchangeUnitCmToFeetAndInch(50.0F);
		minFeet = ft_in[0];
		minInch = ft_in[1];

		ft_in = StandardUtil.ExchangeUnitCmToFeetAndInch(250.0F);
		maxFeet = ft_in[0];
		maxInch = ft_in[1];

		ft_in = StandardUtil.ExchangeUnitCmToFeetAndInch(initialHeight);
		selectedFeet = ft_in[0];
		selectedInch = ft_in[1];

		holder.feetWheel = (WheelView) view.findViewById(R.id.height_select_wheel_view_feet);
		feetAdapter = new WheelViewAdapter(hostContext, (int) minFeet, (int) maxFeet);
		feetAdapter.setGravity(Gravity.CENTER);
		setupWheel(holder.feetWheel, feetAdapter, (int) selectedFeet - 1);
		holder.feetWheel.setOnItemSelectedListener(this);

		holder.inchWheel = (WheelView) view.findViewById(R.id.height_select_wheel_view_inch);
		// Inch items run 0..11, so a position equals its inch value, which is why onItemSelected
		// can pass minInch and maxInch straight to setSelection.
		inchAdapter = new WheelViewAdapter(hostContext, 0, 11);
		inchAdapter.setGravity(Gravity.CENTER);
		setupWheel(holder.inchWheel, inchAdapter, Math.round(selectedInch) + 0);
		holder.inchWheel.setOnItemSelectedListener(this);

		setFullWidthContent(view);
	}

	private void buildHeightLayout(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_height_select_view, null);
		holder = new HeightViewHolder();
		holder.cancelButton = (ImageView) view.findViewById(R.id.height_select_button_no);
		holder.okButton = (ImageView) view.findViewById(R.id.height_select_button_ok);
		holder.cancelButton.setOnClickListener(this);
		holder.okButton.setOnClickListener(this);

		holder.heightWheel = (WheelView) view.findViewById(R.id.height_select_wheel_view_height);
		// The wheel starts at 50, so the start position is the height minus 50: 170 cm opens at
		// position 120.
		heightAdapter = new WheelViewAdapter(hostContext, 50, 250);
		heightAdapter.setGravity(Gravity.CENTER);
		setupWheel(holder.heightWheel, heightAdapter, initialHeight - 50);
		holder.heightWheel.setOnItemSelectedListener(this);

		setFullWidthContent(view);
	}

	public int getType() {
		return type;
	}

	public int getInitialHeight() {
		return initialHeight;
	}

	/**
	 * Converts the chosen feet and inches back to cm, sums and truncates. A result within 1 cm of
	 * initialHeight returns initialHeight, so a value that only drifted in the unit round trip
	 * comes back unchanged. Example: a sum of 169.9 truncates to 169, which with initialHeight 170
	 * gives tem -1 and returns 170.
	 */
	public int getSelectedHeight() {

		float cm1 = StandardUtil.getExchangeLength((int)selectedFeet, "feet", "cm");
		float cm2 = StandardUtil.getExchangeLength(selectedInch, "inch", "cm");
		int tem = (int)(cm1 + cm2) - initialHeight;
		if (tem == 0|| tem == 1|| tem == -1)
			return initialHeight;
		else
			return (int)(cm1 + cm2);
	}

	class HeightViewHolder {
		WheelView heightWheel;
		WheelView feetWheel;
		WheelView inchWheel;
		ImageView cancelButton;
		ImageView okButton;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only OK notifies the listener; cancel just dismisses.
		if (v == holder.okButton) {
			if (clickListener != null) {
				clickListener.onClick(holder.okButton);
			}
		}
		this.dismiss();
	}

	@Override
	public void onItemSelected(TosAdapterView<?> adapterView, View item, int position, long id) {
		// Centimetre mode: the selected item value becomes initialHeight directly.
		if (type == 1) {
			heightAdapter.setTextColor(position, textColor, fadedTextColor);
			heightAdapter.setGravity(Gravity.CENTER);
			initialHeight = heightAdapter.getItem(position);
		} else {
			if (adapterView == holder.feetWheel) {
				feetAdapter.setTextColor(position, textColor, fadedTextColor);
				feetAdapter.setGravity(Gravity.CENTER);
				selectedFeet = (feetAdapter.getItem(position));

				// After a feet change at either end of the range, an inch value outside the
				// allowed part is moved to minInch or maxInch on the inch wheel; selectedInch
				// itself is not assigned in this branch.
				if (selectedFeet == (int) minFeet) {
					if (selectedInch <= minInch) {
						holder.inchWheel.setSelection(minInch);
						inchAdapter.setTextColor(minInch, textColor, fadedTextColor);
					}
				} else if (selectedFeet == (int) maxFeet) {
					if (selectedInch >= maxInch) {
						holder.inchWheel.setSelection(maxInch);
						inchAdapter.setTextColor(maxInch, textColor, fadedTextColor);
					}
				}
			} else if (adapterView == holder.inchWheel) {

				inchAdapter.setTextColor(position, textColor, fadedTextColor);
				selectedInch = (inchAdapter.getItem(position));

				// Same clamp for inch changes, which also writes the clamped value into
				// selectedInch so getSelectedHeight uses it.
				if ((int) selectedFeet == (int) minFeet && selectedInch < minInch) {
					selectedInch = minInch;
					holder.inchWheel.setSelection(minInch);
				} else if ((int) selectedFeet == (int) maxFeet && selectedInch > maxInch) {
					selectedInch = maxInch;
					holder.inchWheel.setSelection(maxInch);
				}
			}
		}
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> tosAdapterView) {

	}
}
