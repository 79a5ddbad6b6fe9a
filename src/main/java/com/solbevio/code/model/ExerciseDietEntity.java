package com.solbevio.code.model;

import android.os.Parcel;

import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.List;

/**
 * The diet of one day (measure_time "yyyy-MM-dd") of a role: its food and exercise entries, the
 * calories taken in (totalIntake) and burnt by exercise (exCalory), and the role's basal
 * metabolism stamped on those entries. Posted on the EventBus when entries were added.
 */
public class ExerciseDietEntity extends PutBase {
    private List<SubmitFoodEntity> foods;
    private List<SubmitSportEntity> sports;
    private int totalIntake;
    private int exCalory;
    private int metabolism;

    public ExerciseDietEntity() {
        setMtype("exercise_food");
    }

    protected ExerciseDietEntity(Parcel in) {
        super(in);
        foods = in.createTypedArrayList(SubmitFoodEntity.CREATOR);
        sports = in.createTypedArrayList(SubmitSportEntity.CREATOR);
        totalIntake = in.readInt();
        exCalory = in.readInt();
        metabolism = in.readInt();
    }

    public static final Creator<ExerciseDietEntity> CREATOR = new Creator<ExerciseDietEntity>() {
        @Override
        public ExerciseDietEntity createFromParcel(Parcel in) {
            return new ExerciseDietEntity(in);
        }

        @Override
        public ExerciseDietEntity[] newArray(int size) {
            return new ExerciseDietEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(foods);
        dest.writeTypedList(sports);
        dest.writeInt(totalIntake);
        dest.writeInt(exCalory);
        dest.writeInt(metabolism);
    }

    public List<SubmitFoodEntity> getFoods() {
        return foods;
    }

    /** The intake becomes the rounded sum of the foods' calories. */
    public void setFoods(List<SubmitFoodEntity> foods) {
        this.foods = foods;
        float sum = 0;
        for (SubmitFoodEntity food : foods) {
            sum += food.getCalory();
            takeMetabolism(food.getMetabolism());
        }
        totalIntake = Math.round(sum);
    }

    public List<SubmitSportEntity> getSports() {
        return sports;
    }

    /** The exercise calories become the rounded sum of the sports' calories. */
    public void setSports(List<SubmitSportEntity> sports) {
        this.sports = sports;
        float sum = 0;
        for (SubmitSportEntity sport : sports) {
            sum += sport.getCalory();
            takeMetabolism(sport.getMetabolism());
        }
        exCalory = Math.round(sum);
    }

    /** The first metabolism an entry carries is the day's. */
    private void takeMetabolism(int value) {
        if (metabolism == 0) {
            metabolism = value;
        }
    }

    public int getTotalIntake() {
        return totalIntake;
    }

    public void setTotalIntake(int totalIntake) {
        this.totalIntake = totalIntake;
    }

    public int getExCalory() {
        return exCalory;
    }

    public void setExCalory(int exCalory) {
        this.exCalory = exCalory;
    }

    public int getMetabolism() {
        return metabolism;
    }
}
