/*
 * Supplies option lists for profile fields. The constructor loads regions with their cities,
 * occupations with their sub-occupations, and male nicknames from bundled JSON. Height and weight
 * ranges are built lazily, and the companion gives education, income and affinity lists. Each
 * child list is added in the same loop as its parent, so the two are built in matching order.
 */
package com.zalmeza.sanaig.utils

import com.zalmeza.sanaig.library.model.Education
import kotlin.random.Random
import app.session.RemoteSettings
import com.blankj.utilcode.util.GsonUtils as JsonUtils
import com.blankj.utilcode.util.ResourceUtils

class ProfileOptions {

    @JvmField
    val regions = ArrayList<City>()
    @JvmField
    val regionChildren = ArrayList<List<City>>()
    @JvmField
    val occupations = ArrayList<String>()
    @JvmField
    val occupationChildren = ArrayList<List<String>>()
    @JvmField
    val maleNicknames = ArrayList<String>()
    @JvmField
    val weights = ArrayList<BaseItem>()
    @JvmField
    val heights = ArrayList<BaseItem>()

    /**
     * regionChildren and occupationChildren get an entry only when an item's children is non-null.
     * Their indices match regions and occupations only while every item has children.
     */
    init {
        val regionsJson = ResourceUtils.readAssets2String("pc-code.json")
        val foo: List<ChildItem> = JsonUtils.fromJson(regionsJson, JsonUtils.getListType(ChildItem::class.java))
        for (provItem in foo) {
            regions.add(City(provItem.code, provItem.name))
            provItem.children?.let { citiesJson ->
                val cities = ArrayList<City>()
                for (cityItem in citiesJson) {
                    cities.add(City(cityItem.code, cityItem.name))
                }
                regionChildren.add(cities.toList())
            }
        }

        val occupationsJson = ResourceUtils.readAssets2String("occupation.json")
        for (occItem in JsonUtils.fromJson<List<ChildItem>>(occupationsJson, JsonUtils.getListType(ChildItem::class.java))) {
            occupations.add(occItem.name)
            occItem.children?.let { childJson ->
                val children = ArrayList<String>()
                for (foo in childJson) {
                    children.add(foo.name)
                }
                occupationChildren.add(children.toList())
            }
        }

        val maleNicknamesJson = ResourceUtils.readAssets2String("male_nickname.json")
        JsonUtils.fromJson<List<String>>(maleNicknamesJson, JsonUtils.getListType(String::class.java)).let { maleNicknames.addAll(it) }
    }

    fun getHeights(): ArrayList<BaseItem> {
        // Filled on the first call only: 140 to 200 inclusive gives 61 entries, labelled like
        // 140cm. Later calls return the same list.
        if (heights.size == 0) {
            for (foo in 140..200) {
                heights.add(BaseItem(foo, "${foo}cm"))
            }
        }
        return heights
    }

    fun getWeights(): ArrayList<BaseItem> {
        // Uses the same lazy fill: 30 to 120 inclusive gives 91 entries.
        if (weights.size == 0) {
            for (foo in 30..120) {
                weights.add(BaseItem(foo, "${foo}kg"))
            }
        }
        return weights
    }

    fun randomMaleNickname(): String {
        // Throws when the nickname list is empty, because the range 0 until 0 has no values.
        val foo = Random.nextInt(0, maleNicknames.size)
        return maleNicknames[foo]
    }

    companion object {
        fun getEducationItems(): ArrayList<EducationItem> {
            // Adds one item per Education entry in declaration order, named by its desc.
            val res = ArrayList<EducationItem>(Education.entries.size)
            for (foo in Education.entries) {
                res.add(EducationItem(foo, foo.desc))
            }
            return res
        }

        fun getIncomeRanges(): List<String> {
            return listOf("3000以下", "3000~5000", "5000~10000", "10000~20000", "20000~50000", "50000以上")
        }

        fun getAffinityList(): List<String> {
            var affinityList = emptyList<String>()
            // A null store, a missing key or any thrown error leaves the list empty and selects
            // the defaults below. The split does not trim, so "1000, 2000" gives "1000" and "
            // 2000".
            try {
                affinityList =
                    RemoteSettings.remoteStore?.getString("kSpecialAffinityList", null)?.split(',') ?: emptyList()
            } catch (t: Throwable) {
                // do nothing
            }
            // An empty stored string splits into one empty element, which counts as non-empty and
            // is returned.
            if (affinityList.isNotEmpty()) {
                return affinityList
            }
            return listOf(
                "1000",
                "2000",
                "3000",
                "4000",
                "5000",
                "6000",
                "7000",
                "8000",
                "10000"
            )
        }
    }
}
