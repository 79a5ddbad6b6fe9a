/*
 * Computes one day's nutrient totals from a list of food entries and keeps them in thirteen shared
 * enum constants. Each constant holds a display name, a color, a goal, a limit, a unit, its summed
 * intake, the entries that added to it and a tip. parse fills them in a fixed order: it clears
 * every constant, loads goals chosen by the main role's sex, adds each entry's scaled amount to
 * every nutrient it has above zero, then sets tips. Because the constants are global, every getter
 * shows the result of the latest parse until the next one.
 */
package com.solbevio.btcontrol.sportandfoot.help;

import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ColorHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.FoodMicroelementEntity;

import java.util.ArrayList;
import java.util.List;

public enum FoodDetail {
	/**
	 * Colors come from ColorHelper by position, 0 through 12, and the name is the label put into
	 * the tip formats.
	 */
	FAT("脂肪", ColorHelper.getColor(0)),
	PROTEIN("蛋白质", ColorHelper.getColor(1)),
	FIBER_DIETARY("膳食纤维", ColorHelper.getColor(2)),
	CARBOHYDRATE("碳水化合物", ColorHelper.getColor(3)),
	CHOLESTEROL("胆固醇", ColorHelper.getColor(4)),
	NATRIUM("钠", ColorHelper.getColor(5)),
	KALIUM("钾", ColorHelper.getColor(6)),
	IODINE("碘", ColorHelper.getColor(7)),
	VITAMIN_A("维生素A", ColorHelper.getColor(8)),
	VITAMIN_C("维生素C", ColorHelper.getColor(9)),
	VITAMIN_E("维生素E", ColorHelper.getColor(10)),
	CALCIUM("钙", ColorHelper.getColor(11)),
	IRON("铁", ColorHelper.getColor(12));

	/**
	 * Both formats take the name and an amount built as float plus unit, so a limit of 2300 with
	 * unit mg prints as 2300.0mg.
	 */
	private static String limitTipFormat = "请限制您的%s摄入在%s之内";
	private static String goalTipFormat = "请补充%s确保每日摄入达到%s";

	/**
	 * The four nutrients given a limit of 0 in initGoals are never checked against a limit by
	 * updateTips.
	 */
	float limit = 0;
	String unit = null;
	float goal = 0;
	/**
	 * Running total for the current parse; setIntake adds to it, so it only starts from zero after
	 * reset.
	 */
	float intake = 0;
	String name = null;
	int color;

	/**
	 * Entries that added to this nutrient in the last parse, in input order; it stays null when
	 * none did, so callers of getList must allow null.
	 */
	List<FoodMicroelementEntity> list = null;
	/**
	 * Stays empty unless updateTips found the intake past the limit or under the goal.
	 */
	String tip = "";

	FoodDetail(String name, int color) {
		this.name = name;
		this.color = color;
	}

	/**
	 * Scales a per-100 nutrient value by the entry's amount. For g and ml the quantity is the
	 * amount: 150 g at 20 per 100 gives 150 / 100 * 20 = 30. Any other unit string is parsed as
	 * JSON into a BiteUnit whose eat_weight times the quantity gives the amount, so 2 portions of
	 * eat_weight 50 at value 10 give 50 * 2 / 100 * 10 = 10.
	 */
	private static float calcIntake(FoodMicroelementEntity item, float value) {
		float result = 0;
		if (item.getUnit().equals("g")) {
			result = item.getQuantity() / 100.0F * value;
		} else if (item.getUnit().equals("ml")) {
			result = item.getQuantity() / 100.0F * value;
		} else {
			BiteUnit biteUnit = JsonMapper.fromJson(item.getUnit(), BiteUnit.class);
			result = biteUnit.getEat_weight() * item.getQuantity() / 100.0F * value;
		}
		return result;
	}

	/**
	 * The tip is cleared here as well.
	 */
	private void reset() {
		// parse must run this first: setIntake and setList add onto what is there, so without it
		// totals and entry lists would carry over from the previous call.
		limit = 0;
		unit = null;
		goal = 0;
		intake = 0;
		list = null;
		tip = "";
	}

	private static void initGoals(Context context) {
		// A sex string ending in 男 selects the first value of each pair; any other value selects
		// the second.
		boolean isMale = Account.getInstance(context).getMainRoleInfo().getSex().endsWith("男");
		FAT.setGoal(isMale ? 55 : 40);
		FAT.setLimit(0);
		FAT.setUnit("g");

		PROTEIN.setGoal(isMale ? 82 : 60);
		PROTEIN.setLimit(0);
		PROTEIN.setUnit("g");

		FIBER_DIETARY.setGoal(isMale ? 38 : 25);
		FIBER_DIETARY.setLimit(0);
		FIBER_DIETARY.setUnit("g");

		CARBOHYDRATE.setGoal(isMale ? 200 : 160);
		CARBOHYDRATE.setLimit(0);
		CARBOHYDRATE.setUnit("g");

		CHOLESTEROL.setGoal(300);
		CHOLESTEROL.setLimit(300);
		CHOLESTEROL.setUnit("mg");

		NATRIUM.setGoal(200);
		NATRIUM.setLimit(2300);
		NATRIUM.setUnit("mg");

		KALIUM.setGoal(200);
		KALIUM.setLimit(3500);
		KALIUM.setUnit("mg");

		IODINE.setGoal(700);
		IODINE.setLimit(700);
		IODINE.setUnit("ug");

		VITAMIN_A.setGoal(isMale ? 600 : 500);
		VITAMIN_A.setLimit(3000);
		VITAMIN_A.setUnit("ug");

		VITAMIN_C.setGoal(90);
		VITAMIN_C.setLimit(2000);
		VITAMIN_C.setUnit("mg");

		VITAMIN_E.setGoal(15);
		VITAMIN_E.setLimit(1000);
		VITAMIN_E.setUnit("mg");

		CALCIUM.setGoal(200);
		CALCIUM.setLimit(200);
		CALCIUM.setUnit("mg");

		IRON.setGoal(200);
		IRON.setLimit(200);
		IRON.setUnit("mg");
	}

	private static void resetAll() {
		FAT.reset();
		PROTEIN.reset();
		FIBER_DIETARY.reset();
		CARBOHYDRATE.reset();
		CHOLESTEROL.reset();
		NATRIUM.reset();
		KALIUM.reset();
		IODINE.reset();
		VITAMIN_A.reset();
		VITAMIN_C.reset();
		VITAMIN_E.reset();
		CALCIUM.reset();
		IRON.reset();
	}

	/**
	 * An intake strictly above the limit gets the limit message; for NATRIUM, KALIUM, VITAMIN_A,
	 * VITAMIN_C and VITAMIN_E an intake strictly below the goal gets the goal message instead.
	 * NATRIUM at 2500 gets the limit tip with 2300.0mg, at 150 the goal tip with 200.0mg, and from
	 * 200 to 2300 keeps the empty tip left by reset. FAT, PROTEIN, FIBER_DIETARY and CARBOHYDRATE
	 * never get a tip.
	 */
	private static void updateTips() {
		if (CHOLESTEROL.getIntake() > CHOLESTEROL.getLimit()) {
			CHOLESTEROL.setTip(String.format(limitTipFormat, CHOLESTEROL.getName(), CHOLESTEROL.getLimit() + CHOLESTEROL.getUnit()));
		}
		if (NATRIUM.getIntake() > NATRIUM.getLimit()) {
			NATRIUM.setTip(String.format(limitTipFormat, NATRIUM.getName(), NATRIUM.getLimit() + NATRIUM.getUnit()));
		} else if (NATRIUM.getIntake() < NATRIUM.getGoal()) {
			NATRIUM.setTip(String.format(goalTipFormat, NATRIUM.getName(), NATRIUM.getGoal() + NATRIUM.getUnit()));
		}
		if (KALIUM.getIntake() > KALIUM.getLimit()) {
			KALIUM.setTip(String.format(limitTipFormat, KALIUM.getName(), KALIUM.getLimit() + KALIUM.getUnit()));
		} else if (KALIUM.getIntake() < KALIUM.getGoal()) {
			KALIUM.setTip(String.format(goalTipFormat, KALIUM.getName(), KALIUM.getGoal() + KALIUM.getUnit()));
		}
		if (IODINE.getIntake() > IODINE.getLimit()) {
			IODINE.setTip(String.format(limitTipFormat, IODINE.getName(), IODINE.getLimit() + IODINE.getUnit()));
		}
		if (IRON.getIntake() > IRON.getLimit()) {
			IRON.setTip(String.format(limitTipFormat, IRON.getName(), IRON.getLimit() + IRON.getUnit()));
		}
		if (VITAMIN_A.getIntake() > VITAMIN_A.getLimit()) {
			VITAMIN_A.setTip(String.format(limitTipFormat, VITAMIN_A.getName(), VITAMIN_A.getLimit() + VITAMIN_A.getUnit()));
		} else if (VITAMIN_A.getIntake() < VITAMIN_A.getGoal()) {
			VITAMIN_A.setTip(String.format(goalTipFormat, VITAMIN_A.getName(), VITAMIN_A.getGoal() + VITAMIN_A.getUnit()));
		}
		if (VITAMIN_C.getIntake() > VITAMIN_C.getLimit()) {
			VITAMIN_C.setTip(String.format(limitTipFormat, VITAMIN_C.getName(), VITAMIN_C.getLimit() + VITAMIN_C.getUnit()));
		} else if (VITAMIN_C.getIntake() < VITAMIN_C.getGoal()) {
			VITAMIN_C.setTip(String.format(goalTipFormat, VITAMIN_C.getName(), VITAMIN_C.getGoal() + VITAMIN_C.getUnit()));
		}
		if (VITAMIN_E.getIntake() > VITAMIN_E.getLimit()) {
			VITAMIN_E.setTip(String.format(limitTipFormat, VITAMIN_E.getName(), VITAMIN_E.getLimit() + VITAMIN_E.getUnit()));
		} else if (VITAMIN_E.getIntake() < VITAMIN_E.getGoal()) {
			VITAMIN_E.setTip(String.format(goalTipFormat, VITAMIN_E.getName(), VITAMIN_E.getGoal() + VITAMIN_E.getUnit()));
		}
		// CALCIUM is only checked against its goal, never its limit.
		if (CALCIUM.getIntake() < CALCIUM.getGoal()) {
			CALCIUM.setTip(String.format(goalTipFormat, CALCIUM.getName(), CALCIUM.getLimit() + CALCIUM.getUnit()));
		}
	}

	/**
	 * Tips are set only after the loop, so they compare whole-list totals rather than partial
	 * sums. A null list throws when the loop starts; an empty list leaves every intake at 0, which
	 * still gives goal tips to the nutrients updateTips checks against a goal.
	 */
	public static void parse(Context context, List<FoodMicroelementEntity> list) {
		resetAll();
		initGoals(context);

		for (FoodMicroelementEntity fe : list) {
			// One entry can join several nutrients' lists; the above-zero test skips negative
			// values just like zero.
			if(fe.getFat() > 0) {
				FAT.setList(fe);
				FAT.setIntake(calcIntake(fe, fe.getFat()));
			}
			if(fe.getProtein() > 0) {
				PROTEIN.setList(fe);
				PROTEIN.setIntake(calcIntake(fe, fe.getProtein()));
			}
			if(fe.getFiber_dietary() > 0) {
				FIBER_DIETARY.setList(fe);
				FIBER_DIETARY.setIntake(calcIntake(fe, fe.getFiber_dietary()));
			}
			if(fe.getCarbohydrate() > 0) {
				CARBOHYDRATE.setList(fe);
				CARBOHYDRATE.setIntake(calcIntake(fe, fe.getCarbohydrate()));
			}
			if(fe.getCholesterol() > 0) {
				CHOLESTEROL.setList(fe);
				CHOLESTEROL.setIntake(calcIntake(fe, fe.getCholesterol()));
			}
			if(fe.getNatrium() > 0) {
				NATRIUM.setList(fe);
				NATRIUM.setIntake(calcIntake(fe, fe.getNatrium()));
			}
			if(fe.getKalium() > 0) {
				KALIUM.setList(fe);
				KALIUM.setIntake(calcIntake(fe, fe.getKalium()));
			}
			if(fe.getIodine() > 0) {
				IODINE.setList(fe);
				IODINE.setIntake(calcIntake(fe, fe.getIodine()));
			}
			if(fe.getVitamin_a() > 0) {
				VITAMIN_A.setList(fe);
				VITAMIN_A.setIntake(calcIntake(fe, fe.getVitamin_a()));
			}
			if(fe.getVitamin_c() > 0) {
				VITAMIN_C.setList(fe);
				VITAMIN_C.setIntake(calcIntake(fe, fe.getVitamin_c()));
			}
			if(fe.getVitamin_e() > 0) {
				VITAMIN_E.setList(fe);
				VITAMIN_E.setIntake(calcIntake(fe, fe.getVitamin_e()));
			}
			if(fe.getCalcium() > 0) {
				CALCIUM.setList(fe);
				CALCIUM.setIntake(calcIntake(fe, fe.getCalcium()));
			}
			if(fe.getIron() > 0) {
				IRON.setList(fe);
				IRON.setIntake(calcIntake(fe, fe.getIron()));
			}
		}

		updateTips();
	}

	public int getColor() {
		return color;
	}

	public float getGoal() {
		return goal;
	}

	public float getIntake() {
		return intake;
	}

	public float getLimit() {
		return limit;
	}

	public List<FoodMicroelementEntity> getList() {
		return list;
	}

	public String getName() {
		return name;
	}

	public String getTip() {
		return tip;
	}

	/**
	 * Gives one entry's share of this nutrient with the same scaling parse uses, without touching
	 * the stored total, so summing it over getList matches getIntake.
	 */
	public float getTotal(FoodMicroelementEntity item) {
		float result = 0;
		if (this == FAT) {
			result = calcIntake(item, item.getFat());
		} else if (this == PROTEIN) {
			result = calcIntake(item, item.getProtein());
		} else if (this == FIBER_DIETARY) {
			result = calcIntake(item, item.getFiber_dietary());
		} else if (this == CARBOHYDRATE) {
			result = calcIntake(item, item.getCarbohydrate());
		} else if (this == CHOLESTEROL) {
			result = calcIntake(item, item.getCholesterol());
		} else if (this == NATRIUM) {
			result = calcIntake(item, item.getNatrium());
		} else if (this == KALIUM) {
			result = calcIntake(item, item.getKalium());
		} else if (this == IODINE) {
			result = calcIntake(item, item.getIodine());
		} else if (this == VITAMIN_A) {
			result = calcIntake(item, item.getVitamin_a());
		} else if (this == VITAMIN_C) {
			result = calcIntake(item, item.getVitamin_c());
		} else if (this == VITAMIN_E) {
			result = calcIntake(item, item.getVitamin_e());
		} else if (this == CALCIUM) {
			result = calcIntake(item, item.getCalcium());
		} else if (this == IRON) {
			result = calcIntake(item, item.getIron());
		}

		return result;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setGoal(float goal) {
		this.goal = goal;
	}

	public void setLimit(float limit) {
		this.limit = limit;
	}

	/**
	 * Adds instead of replacing; parse relies on this to sum entries, and only reset sets it back
	 * to 0.
	 */
	public void setIntake(float intake) {
		this.intake += intake;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getUnit() {
		return unit;
	}

	public void setList(FoodMicroelementEntity item) {
		// Appends rather than replaces, creating the list on first use.
		if (this.list == null) {
			this.list = new ArrayList<FoodMicroelementEntity>();
		}
		list.add(item);
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	@Override
	public String toString() {
		// The trailing super.toString() is the enum constant's name.
		return "FoodDetail{" +
				"limit=" + limit +
				", unit='" + unit + '\'' +
				", goal=" + goal +
				", intake=" + intake +
				", name='" + name + '\'' +
				", color=" + color +
				", list=" + list +
				", tip='" + tip + '\'' +
				"} " + super.toString();
	}
}
