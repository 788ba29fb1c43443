package beauty

import android.content.Context

/**
 * The beauty renderer of the call and beauty screens, FaceUnity's FURenderer in shape: the panel
 * sets its parameters and each camera frame passes through onDrawFrame. No FaceUnity engine runs
 * here, so a frame comes out as it went in; the parameters are kept for the panel.
 */
class FaceTuning(context: Context) : BeautyParamSetter {
    var maxFaces = 1
        set(value) {
            field = value
            MaxFacesTask(value).run()
        }
    var inputTextureType = 0
    var inputImageOrientation = 0
    var inputOrientation by this::inputImageOrientation
    var inputImageFormat = 0
    var externalInputType = 0
    var createEglContext = false
    var cameraFacing = 0

    /** 0 until the first frame prepares the renderer on the frame thread; release clears it. */
    var rendererHandle = 0L
        private set
    /** The parameters as the panel last set them, by name. */
    val params = HashMap<String, Any?>()

    fun prepare() {
        rendererHandle = ++handles
    }

    /** The texture to show for the given camera texture. */
    fun onDrawFrame(textureId: Int, width: Int, height: Int): Int = textureId

    fun onCameraChange(facing: Int, orientation: Int) {
        cameraFacing = facing
        inputImageOrientation = orientation
    }

    fun release() {
        rendererHandle = 0L
    }

    override fun setBeautyEnabled(enable: Boolean) { params["enabled"] = enable }
    override fun setFilterName(filterName: String?) { params["filter"] = filterName }
    override fun setSkinBlurring(value: Float) { params["blur"] = value }
    override fun setSkinSharpening(value: Float) { params["sharpen"] = value }
    override fun setSaturation(value: Float) { params["saturation"] = value }
    override fun setContrast(value: Float) { params["contrast"] = value }
    override fun setRedness(value: Float) { params["redness"] = value }
    override fun setBrightness(value: Float) { params["brightness"] = value }
    override fun setDarkCircleRemoval(value: Float) { params["darkCircle"] = value }
    override fun setNasolabialFolds(value: Float) { params["nasolabial"] = value }
    override fun setWhitening(value: Float) { params["whitening"] = value }
    override fun setTeethWhitening(value: Float) { params["teeth"] = value }
    override fun setFaceShape(value: Float) { params["faceShape"] = value }
    override fun setFaceWidth(value: Float) { params["faceWidth"] = value }
    override fun setChinLength(value: Float) { params["chinLength"] = value }
    override fun setForeheadScaling(value: Float) { params["forehead"] = value }
    override fun setEyeBrightening(value: Float) { params["eyeBright"] = value }
    override fun setEyeSize(value: Float) { params["eyeSize"] = value }
    override fun setEyeAngle(value: Float) { params["eyeAngle"] = value }
    override fun setEyeDistance(value: Float) { params["eyeDistance"] = value }
    override fun setNoseScaling(value: Float) { params["nose"] = value }
    override fun setMouthScaling(value: Float) { params["mouth"] = value }
    override fun setCheekThinning(value: Float) { params["cheek"] = value }
    override fun setJawWidth(value: Float) { params["jawWidth"] = value }
    override fun setEyeEnlarging(value: Float) { params["eyeEnlarge"] = value }
    override fun setTempleWidth(value: Float) { params["temple"] = value }
    override fun setJawShaping(value: Float) { params["jawShape"] = value }
    override fun setChinShaping(value: Float) { params["chinShape"] = value }
    override fun setLipColor(value: Float) { params["lip"] = value }

    companion object {
        private var handles = 0L
        private var appContext: Context? = null

        /** Loads the beauty resources once per process. */
        @JvmStatic
        fun setup(context: Context) {
            appContext = context.applicationContext
        }

        /** Drops what setup loaded. */
        fun release() {
            appContext = null
        }

        @JvmStatic
        fun releaseGlobal() = release()
    }
}
