/*
 * Declares the contract for pushing beauty settings to an implementation: one on/off switch, a
 * filter chosen by name, and one float setter per skin, colour or face-shape adjustment.
 */
package beauty;

/**
 * Setters may be called in any order; no value range or default is defined here, so each
 * implementation decides how its float is read.
 */
public interface BeautyParamSetter {

    void setBeautyEnabled(boolean enable);

    void setFilterName(String filterName);

    void setSkinBlurring(float value);

    void setSkinSharpening(float value);

    void setSaturation(float value);

    void setContrast(float value);

    void setRedness(float value);

    void setBrightness(float value);

    void setDarkCircleRemoval(float value);

    void setNasolabialFolds(float value);

    void setWhitening(float value);

    void setTeethWhitening(float value);

    void setFaceShape(float value);

    void setFaceWidth(float value);

    void setChinLength(float value);

    void setForeheadScaling(float value);

    void setEyeBrightening(float value);

    void setEyeSize(float value);

    void setEyeAngle(float value);

    void setEyeDistance(float value);

    void setNoseScaling(float value);

    void setMouthScaling(float value);

    void setCheekThinning(float value);

    void setJawWidth(float value);

    void setEyeEnlarging(float value);

    void setTempleWidth(float value);

    void setJawShaping(float value);

    void setChinShaping(float value);

    void setLipColor(float value);

}
