package com.solbevio.code.model;

/**
 * A weighing not yet matched to a role, as kept by WeightTmpDB: id is its local row id.
 */
public class WeightTmpEntity {
    private final long id;
    private final WeightEntity weightEntity;

    public WeightTmpEntity(long id, WeightEntity weightEntity) {
        this.id = id;
        this.weightEntity = weightEntity;
    }

    public long getId() {
        return id;
    }

    public WeightEntity getWeightEntity() {
        return weightEntity;
    }

    public String getWeight_time() {
        return weightEntity.getWeight_time();
    }

    public float getWeight() {
        return weightEntity.getWeight();
    }

    public String getScaleweight() {
        return weightEntity.getScaleweight();
    }

    public byte getScaleproperty() {
        return weightEntity.getScaleproperty();
    }
}
