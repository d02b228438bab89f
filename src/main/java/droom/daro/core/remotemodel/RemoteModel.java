/*
 * Abstract base that identifies a model by name, base model and model type. equals, hashCode and
 * toString all use those three fields, so two models with equal fields are interchangeable as map
 * keys. The two static EnumMaps are keyed by BaseModel, are shared by every subclass, and are not
 * filled in here.
 */
package droom.daro.core.remotemodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import droom.daro.core.basemodel.BaseModel;
import droom.daro.core.description.DescriptionBuilder;
import droom.daro.core.description.Descriptions;
import droom.daro.core.equality.EqualityUtils;
import droom.daro.core.modeltype.ModelType;

import java.util.EnumMap;
import java.util.Map;

/**
 * A remote model.
 */
public abstract class RemoteModel {

    /**
     * One EnumMap object shared by all subclasses; any entries put in it are visible to every
     * RemoteModel.
     */
    public static final Map defaultTypeMap = new EnumMap(BaseModel.class);

    @NonNull
    public static final Map typeMap = new EnumMap(BaseModel.class);

    @Nullable
    public String modelName;
    @Nullable
    public BaseModel baseModel;
    public ModelType modelType;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        // The test is instanceof RemoteModel, not an exact class check, so instances of two
        // different subclasses with equal fields compare equal.
        if (!(obj instanceof RemoteModel)) {
            return false;
        }
        RemoteModel remoteModel = (RemoteModel) obj;
        return EqualityUtils.areEqual(modelName, remoteModel.modelName) && EqualityUtils.areEqual(baseModel, remoteModel.baseModel) && EqualityUtils.areEqual(modelType, remoteModel.modelType);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal models share a hash code.
        return EqualityUtils.hashOf(modelName, baseModel, modelType);
    }

    @NonNull
    @Override
    public String toString() {
        DescriptionBuilder builder = Descriptions.builderFor("RemoteModel");
        builder.add("modelName", modelName);
        builder.add("baseModel", baseModel);
        builder.add("modelType", modelType);
        return builder.toString();
    }
}
