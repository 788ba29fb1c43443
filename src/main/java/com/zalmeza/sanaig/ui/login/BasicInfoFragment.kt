/*
 * Fills in a login profile form (nickname, gender, avatar and birthday) and wires its controls to
 * listeners that share the activity-scoped LoginViewModel. When the view is created, it pre-fills
 * the form from the view model's current user. It then attaches Rx streams bound to
 * scopeDestroyProvider: nickname text changes and action-button clicks both go to
 * BasicInfoActionConsumer, and gender changes go to GenderSelectListener. Tapping the avatar asks
 * for camera and storage permission. If permission is granted, it opens a gallery picker with a
 * square crop, whose result goes to AvatarPickCallback. The birthday picker and the region picker
 * are built lazily, and the view model's error events go to a LiveDataDispatcher.
 */
package com.zalmeza.sanaig.ui.login

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseBindingFragment
import com.zalmeza.sanaig.databinding.FragmentLoginBasicinfoBinding
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.utils.ImageLoader
import com.zalmeza.sanaig.usecase.UserRepository
import com.zalmeza.sanaig.utils.City
import com.zalmeza.sanaig.utils.ImageEngineFactory
import com.zalmeza.sanaig.utils.ProfileOptions
import app.analytics2.AnalyticsTracker as TrackerHolder
import app.base.LiveDataDispatcher
import autodispose2.AutoDispose as ScopedDisposal
import com.blankj.utilcode.util.ColorUtils as ColorHelper
import com.blankj.utilcode.util.KeyboardUtils as KeyboardHelper
import com.zalmeza.sanaig.library.model.ImageSize
import logging.Logger2 as Logger
import pickerconfig.PickerConfig
import app.rx.view.ViewClickObservable
import app.rx.widget.RadioGroupCheckedObservable
import app.rx.widget.TextChangeObservable
import wheelpicker.DateTimePicker
import wheelpicker.OptionsPicker
import java.util.Calendar

/**
 * The binding is inflated by the base class from FragmentLoginBasicinfoBinding::inflate, so
 * `binding` is only used inside the view lifecycle, starting in onViewCreated.
 */
class BasicInfoFragment : BaseBindingFragment<FragmentLoginBasicinfoBinding>(FragmentLoginBasicinfoBinding::inflate) {

    companion object {
        /** Read to make sure the class is loaded. */
        @JvmField
        val stable = 0
    }

    override fun getLayoutId() = R.layout.fragment_login_basicinfo

    private var initialized: Boolean = true
    /**
     * In this file it is set only by handleGalleryPermission after the first refusal. Once it is
     * true, any later refusal opens the app settings instead of showing the toast again.
     */
    var backPressed: Boolean = false
    var cityName: String? = null
    var avatarUrl: String? = null
    var requestCode: Int = 0
    var email: String? = null
    var phone: String? = null
    var gender: Gender? = null
    var birthDate: String? = null
    var nickname: String? = null
    /**
     * This supplies the random nicknames and the two-level region lists given to the picker.
     */
    val cityData: ProfileOptions = ProfileOptions()
    /**
     * The owner is the activity, so ViewModelProvider returns the same LoginViewModel instance
     * that LoginActivity and the other login fragments get, provided the factory creates it first.
     */
    val viewModel by lazy {
        ViewModelProvider(requireActivity(), LoginViewModelFactory(UserRepository())).get(LoginViewModel::class.java)
    }
    /**
     * It is built on first access, which must come after the fragment is attached, because
     * building it calls context and getString.
     */
    private val picker: OptionsPicker<City> by lazy {
        Logger.log("getCityPickerView")
        OptionsPicker<City>(PickerConfig(1).also {
            it.context = context
            it.optionsSelectListener = ProfileFormListener(this)
            it.cancelText = getString(R.string.previous)
            it.cancelColor = ColorHelper.getColor(com.netease.nim.uikit.R.color.colorTextMain)
            it.confirmText = getString(R.string.next)
            it.confirmColor = ColorHelper.getColor(com.netease.nim.uikit.R.color.colorAccent)
            it.buttonTextSize = 16
            it.titleTextSize = 16
            it.titleColor = ColorHelper.getColor(com.netease.nim.uikit.R.color.colorTextHint)
            it.titleText = getString(2131821399)
            it.contentTextSize = 16
            it.centerTextColor = ColorHelper.getColor(com.netease.nim.uikit.R.color.colorTextMain)
            // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
            it.backgroundColor = -1
            it.visibleItemCount = 9
            it.lineSpacingMultiplier = 2.0f
        }).also { it.setPicker(cityData.regions.toList(), cityData.regionChildren.toList()) }
    }
    /**
     * This is a date-only picker built on first access, which happens on the first btnBirth click.
     */
    private val tp: DateTimePicker by lazy {
        Logger.log("getTimePickerView")
        val calendar2 = Calendar.getInstance()
        val calendar3 = Calendar.getInstance()
        val calendar4 = Calendar.getInstance()
        val year = calendar2.get(Calendar.YEAR)
        // Calendar months are zero-based. With the current year Y, the earliest selectable date is
        // January 1 of Y−80.
        calendar3.set(year - 80, 0, 1)
        // The picker opens on May 1 of Y−40 (month index 4), and the latest selectable date is now
        // (calendar4).
        calendar2.set(year - 40, 4, 1)

        DateTimePicker(PickerConfig(2).also {
            it.context = context
            // BirthdayPickerListener is also the filter on the submit stream below.
            it.timeSelectListener = BirthdayPickerListener(this)
            it.selectedDate = calendar2
            it.startDate = calendar3
            it.endDate = calendar4
            // The six flags follow the label order below, from year to seconds, so only year,
            // month and day wheels are shown.
            it.type = booleanArrayOf(true, true, true, false, false, false)
            it.cancelText = getString(R.string.previous)
            it.cancelColor = ColorHelper.getColor(com.netease.nim.uikit.R.color.colorTextMain)
            it.confirmText = getString(R.string.next)
            it.confirmColor = ColorHelper.getColor(com.netease.nim.uikit.R.color.colorAccent)
            it.buttonTextSize = 16
            it.titleTextSize = 16
            it.titleColor = ColorHelper.getColor(com.netease.nim.uikit.R.color.colorTextHint)
            it.titleText = getString(R.string.pls_pick_your_birthday)
            it.contentTextSize = 16
            it.centerTextColor = ColorHelper.getColor(com.netease.nim.uikit.R.color.colorTextMain)
            it.backgroundColor = -1
            it.visibleItemCount = 9
            it.lineSpacingMultiplier = 2.0f
            it.centerLabel = false
            // All six unit labels are empty, so the wheels show bare numbers.
            it.labelYear = ""
            it.labelMonth = ""
            it.labelDay = ""
            it.labelHours = ""
            it.labelMinutes = ""
            it.labelSeconds = ""
        })
    }

    // Opens the gallery once granted; after a second refusal the app settings are opened instead.
    fun handleGalleryPermission(granted: Boolean) {
        // The request is for single selection that returns directly, images only with no GIFs,
        // with camera capture allowed, and cropped to a 1:1 aspect ratio.
        if (granted) {
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageEngineFactory.create()).isCamera(true).isGif(false)
                .isZoomAnim(false).selectionMode(1).isSingleDirectReturn(true).isPageStrategy(true)
                .isPreviewImage(false).isEnableCrop(true).withAspectRatio(1, 1).showCropFrame(true)
                .rotateEnabled(true).scaleEnabled(true).forResult(AvatarPickCallback(this))
        } else if (backPressed) {
            PermissionUtils.launchAppDetailsSettings()
        } else {
            // The first refusal only shows a toast and arms the settings fallback for the next
            // refusal.
            backPressed = true
            ToastUtils.showShort(2131820928)
        }
    }

    override fun onPause() {
        super.onPause()
        TrackerHolder.eventTracker
        // The soft keyboard opened by etUsername is hidden whenever the fragment leaves the
        // foreground.
        KeyboardHelper.hideSoftInput(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        TrackerHolder.eventTracker
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            // A random nickname is set first, so the field is never empty. A non-blank user name
            // from the current user replaces it.
            etUsername.setText(cityData.randomMaleNickname())
            viewModel.currentUser?.let { user ->
                if (user.userName.isNullOrBlank().not()) etUsername.setText(user.userName)
                // A gender other than FEMALE or MALE leaves both radio buttons unchecked.
                if (user.gender != null) {
                    when (user.gender) {
                        Gender.FEMALE -> {
                            rbFemale.isChecked = true
                        }
                        Gender.MALE -> {
                            rbMale.isChecked = true
                        }
                        else -> {}
                    }
                }
                // An existing avatar is remembered in avatarUrl and shown in ivAvatar. If the user
                // has none, avatarUrl stays as it was.
                user.getAvatarUrl(ImageSize.ORIGINAL)?.let {
                    avatarUrl = it
                    ImageLoader.load(requireContext(), R.drawable.fq_icon_add_photo, ivAvatar, avatarUrl)
                }
            }
            // This is created here but only attached to errorEvent at the end of this block.
            val errorObserver = LiveDataDispatcher(6, this@BasicInfoFragment)
            // BasicInfoActionConsumer is shared by two streams, and its second argument tells them
            // apart: 0 for text changes here, and 1 for the submit clicks below.
            ScopedDisposal.autoDisposable<CharSequence>(scopeDestroyProvider).apply(TextChangeObservable(etUsername))
                .subscribe(BasicInfoActionConsumer(this@BasicInfoFragment, 0))
            ScopedDisposal.autoDisposable<Int>(scopeDestroyProvider).apply(RadioGroupCheckedObservable(rgGender))
                .subscribe(GenderSelectListener(this@BasicInfoFragment))

            // The cursor is shown only while the field has focus.
            etUsername.setOnFocusChangeListener { _, hasFocus ->
                etUsername.isCursorVisible = hasFocus
            }

            ivAvatar.setOnClickListener {
                // CAMERA and STORAGE are requested together. Granting all of them calls onGranted;
                // otherwise onDenied is called.
                PermissionUtils.permission(PermissionConstants.CAMERA, PermissionConstants.STORAGE)
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() = handleGalleryPermission(true)

                        override fun onDenied() = handleGalleryPermission(false)
                    })
                    .request()
            }
            // This overwrites whatever the user has typed with a new random nickname.
            btnRandomName.setOnClickListener {
                etUsername.setText(cityData.randomMaleNickname())
            }
            btnBirth.setOnClickListener {
                tp.show()
            }

            // Each click writes the form state into the request, and only clicks that pass the
            // filter reach the submit consumer.
            ScopedDisposal.autoDisposable<Unit>(scopeDestroyProvider).apply(
                ViewClickObservable(buttonAction)
                    .doOnNext(ProfileFormListener(this@BasicInfoFragment))
                    .filter(BirthdayPickerListener(this@BasicInfoFragment))
            ).subscribe(BasicInfoActionConsumer(this@BasicInfoFragment, 1))
            // Bound to viewLifecycleOwner so the observer goes away with the view.
            viewModel.errorEvent.observe(viewLifecycleOwner, errorObserver)
        }
    }

}
