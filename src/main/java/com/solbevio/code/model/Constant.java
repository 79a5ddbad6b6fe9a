package com.solbevio.code.model;

import com.solbevio.code.R;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.trend.SportDetalisViewEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide flags, and the rows of the day detail charts of the exercise/food trend.
 */
public class Constant {
    /** Set when a punch-clock share was posted; the share screen closes on its next resume. */
    public static boolean SHARE_PUNCH_CLOCK = false;
    /** Set when the home's blood glucose, blood pressure or food/exercise pages were switched. */
    public static boolean BloodTypeChange = false;

    private static final String[] MEALS = {"breakfast", "lunch", "dinner", "snacks"};
    private static final int[] MEAL_NAMES = {R.string.sportBreakfast, R.string.sportLunch, R.string.sportSupper,
            R.string.sportExtraMeal};
    /** Share of the recommended daily intake per meal, in percent. */
    private static final int[] MEAL_SHARES = {30, 35, 25, 10};

    /**
     * Per meal: the calories taken in (value1) and the recommended calories for the sex (value2).
     */
    public static List<SportDetalisViewEntity> getSportTrendTopData(String sex, ExerciseDietEntity entity) {
        int daily = FoodAndSportUtilis.getRecommendedIntake(sex);
        List<SportDetalisViewEntity> list = new ArrayList<>();
        for (int i = 0; i < MEALS.length; i++) {
            float intake = 0;
            for (SubmitFoodEntity food : entity.getFoods()) {
                if (MEALS[i].equals(food.getFtype())) {
                    intake += food.getCalory();
                }
            }
            list.add(new SportDetalisViewEntity(MEAL_NAMES[i], Math.round(intake), daily * MEAL_SHARES[i] / 100));
        }
        return list;
    }

    /**
     * The calories burnt by exercise and by basal metabolism.
     */
    public static List<SportDetalisViewEntity> getSportTrendBottomData(ExerciseDietEntity entity) {
        List<SportDetalisViewEntity> list = new ArrayList<>();
        list.add(new SportDetalisViewEntity(R.string.trendExerciseRecord, entity.getExCalory(), 0));
        list.add(new SportDetalisViewEntity(R.string.trendMetabolismRecord, entity.getMetabolism(), 0));
        return list;
    }
}
