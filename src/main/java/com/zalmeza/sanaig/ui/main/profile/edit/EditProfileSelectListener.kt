/*
 * A picker callback in which selectorType chooses the profile field to fill: 0 is height, 1 is
 * income range, and any other value is education. Each branch shows the chosen label in its
 * TextView and writes the stored form into the view model's updateRequest, which
 * ProfileEditTitleListener later submits. Only option1 is used, and it must be a valid index into
 * the list that was shown.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import android.widget.TextView
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.utils.ProfileOptions
import picker.OptionSelectListener

class EditProfileSelectListener(
    private val activity: EditProfileActivity,
    private val selectorType: Int
) : OptionSelectListener {
    override fun onSelect(
        option1: Int,
        option2: Int
    ) {
        val value: String
        val position: Int
        when (selectorType) {
            0 -> {
                val heightItem = activity.profileOptions.heights[option1]
                value = heightItem.name
                // Height stores the item's value rather than the picker index, while the text
                // shows its name.
                position = heightItem.value
                activity.findViewById<TextView>(R.id.profile_user_height).text = value
                activity.viewModel.updateRequest.height = position
            }

            1 -> {
                value = ProfileOptions.getIncomeRanges()[option1]
                activity.findViewById<TextView>(R.id.profile_salary).text = value
                // Salary stores the label string itself, unlike height and education.
                activity.viewModel.updateRequest.monthlySalary = ProfileOptions.getIncomeRanges()[option1]
            }

            else -> {
                value = ProfileOptions.getEducationItems()[option1].name
                activity.findViewById<TextView>(R.id.profile_education).text = value
                activity.viewModel.updateRequest.education = ProfileOptions.getEducationItems()[option1].value
            }
        }
    }
}
