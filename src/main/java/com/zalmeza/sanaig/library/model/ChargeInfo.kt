package com.zalmeza.sanaig.library.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** A recharge product: price in yuan, amount and totalAmount (with bonus) in coins, as text. */
data class ChargeInfo(
    val id: String = "",
    val title: String = "",
    val summary: String? = null,
    val description: String = "",
    val price: String = "0",
    val amount: String = "0",
    @SerializedName("total_amount") val totalAmount: String = "0",
    val selected: Boolean = false,
) {
    /** The price without trailing zeros, e.g. "6.00" gives "6" and "0.50" gives "0.5". */
    fun formatPrice(): String = BigDecimal(price).stripTrailingZeros().toPlainString()
}

data class CoinSummary(
    val balance: String = "0",
    @SerializedName("total_amount") val totalAmount: String = "0",
)

/** One wallet bill; timestamp in milliseconds. */
data class BillInfo(
    val amount: String = "",
    val description: String = "",
    val source: String = "",
    val timestamp: Long = 0,
)

/** Payment / payout channel; sent by its constant name. */
enum class WalletPlatform { ALIPAY, WECHAT }

enum class OrderStatus { CREATED, RECHARGED }

/** Coins bought with diamonds. */
data class DiamondToCoinItem(val id: String = "", val coin: String = "", val diamond: String = "")

/** A withdraw product: amount in yuan for diamond diamonds. */
data class WithDrawInfo(
    val id: String = "",
    val amount: String = "",
    val diamond: String = "",
    @SerializedName("first_time") val isFirstTime: Boolean? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(amount)
        dest.writeString(diamond)
        dest.writeValue(isFirstTime)
    }

    companion object CREATOR : Parcelable.Creator<WithDrawInfo> {
        override fun createFromParcel(parcel: Parcel) = WithDrawInfo(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        )

        override fun newArray(size: Int): Array<WithDrawInfo?> = arrayOfNulls(size)
    }
}

/** Diamonds per yuan for withdrawals. */
data class WithDrawRate(val diamond: String = "", val rmb: String = "")

/** The flexible-employment contract page to sign before a withdrawal, and the sums transferred under it. */
data class TransContractInfo(
    val title: String = "",
    @SerializedName("contract_url") val contractUrl: String = "",
    @SerializedName("sum_crypto_currency") val sumCryptoCurrency: Double = 0.0,
    @SerializedName("sum_paper_currency") val sumPaperCurrency: Double = 0.0,
)

data class IncomeMonthlySummary(
    val income: List<MonthlySummaryInfo> = emptyList(),
    val withdraw: List<MonthlySummaryInfo> = emptyList(),
    val tax: List<MonthlySummaryInfo> = emptyList(),
)
