/*
 * Fills the view model's profile request from BasicInfoFragment and stores a two-level region pick
 * back into the fragment. onSelect writes the chosen names and code into fragment.nickname,
 * birthDate and phone, which accept later reads as province, city and ocr to build the hometown.
 */
package com.zalmeza.sanaig.ui.login

import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.HomeTown
import com.zalmeza.sanaig.library.network.model.request.UpdateProfileRequest
import com.zalmeza.sanaig.library.network.model.request.UpdateSource
import com.zalmeza.sanaig.utils.City as CityBean
import io.reactivex.rxjava3.functions.Consumer
import logging.Logger2
import picker.OptionSelectListener

class ProfileFormListener(val fragment: BasicInfoFragment) : Consumer<Unit>, OptionSelectListener {
    override fun accept(t: Unit) {
        val model = fragment.viewModel
        val nickname: String? = fragment.cityName
        val birthday: String? = fragment.email
        val province: String? = fragment.nickname
        val city: String? = fragment.birthDate
        val ocr: String? = fragment.phone
        val gender: Gender? = fragment.gender
        // Created once; later calls reuse the same request and overwrite its fields, null values
        // included.
        if (model.profileRequest == null) {
            model.profileRequest = UpdateProfileRequest(source = UpdateSource.WIZARD)
        }
        model.profileRequest?.apply {
            this.userName = nickname
            this.birthday = birthday
            this.hometown =
                if (province != null && city != null && ocr != null) HomeTown(city, province, ocr) else null
            this.gender = gender
        }
    }

    override fun onSelect(options1: Int, options2: Int) {
        val selectedOption = fragment.cityData
        // options1 picks the first level and options2 a child of that entry, so (2, 0) takes the
        // third region and its first child; an index out of range throws.
        val termValue: CityBean = selectedOption.regions.toList()[options1]
        val secondVale: CityBean = selectedOption.regionChildren.toList()[options1][options2]
        val code = secondVale.code
        Logger2.debug("${termValue.name}-${secondVale.name},${code}")
        fragment.nickname = termValue.name
        fragment.birthDate = secondVale.name
        fragment.phone = code
    }
}
