package com.solbevio.code.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.annotation.JsonTypeResolver;
import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.jsontype.impl.StdTypeResolverBuilder;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.Collection;

/**
 * Base of every measurement record of "/mdata" (weight, food, exercise, blood pressure, blood
 * glucose). mtype names the record type and picks the subclass when a list of PutBase is read
 * from JSON; an unknown or missing type gives a plain PutBase. Where a subclass itself is
 * expected, it is read as it is, with or without mtype.
 * id is the server id, 0 until uploaded; delete is 1 while a removal still has to reach the
 * server. Times are "yyyy-MM-dd HH:mm:ss".
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "mtype", visible = true, defaultImpl = PutBase.class)
@JsonTypeResolver(PutBase.MtypeResolver.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = WeightEntity.class, name = "weight"),
        @JsonSubTypes.Type(value = SubmitFoodEntity.class, name = "food"),
        @JsonSubTypes.Type(value = SubmitSportEntity.class, name = "exercise"),
        @JsonSubTypes.Type(value = BPressEntity.class, name = "bp"),
        @JsonSubTypes.Type(value = BGlucoseEntity.class, name = "bsl")})
public class PutBase implements Parcelable {
    private long id;
    private int account_id;
    private int role_id;
    private String mtype;
    private String measure_time;
    private String weight_time;
    private String upload_time;
    private int delete;

    public PutBase() {
    }

    protected PutBase(Parcel in) {
        id = in.readLong();
        account_id = in.readInt();
        role_id = in.readInt();
        mtype = in.readString();
        measure_time = in.readString();
        weight_time = in.readString();
        upload_time = in.readString();
        delete = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(account_id);
        dest.writeInt(role_id);
        dest.writeString(mtype);
        dest.writeString(measure_time);
        dest.writeString(weight_time);
        dest.writeString(upload_time);
        dest.writeInt(delete);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(String measure_time) {
        this.measure_time = measure_time;
    }

    public String getWeight_time() {
        return weight_time;
    }

    public void setWeight_time(String weight_time) {
        this.weight_time = weight_time;
    }

    public String getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(String upload_time) {
        this.upload_time = upload_time;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    /**
     * Applies the mtype lookup only where PutBase itself is the expected type.
     */
    public static class MtypeResolver extends StdTypeResolverBuilder {
        @Override
        public TypeDeserializer buildTypeDeserializer(DeserializationConfig config, JavaType baseType,
                                                      Collection<NamedType> subtypes) {
            return baseType.hasRawClass(PutBase.class) ? super.buildTypeDeserializer(config, baseType, subtypes) : null;
        }
    }
}
