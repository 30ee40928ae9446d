/*
 * Draws a logistics trace as a vertical timeline with one row per entry. convert sets the
 * connector lines by row position and fills in the date, a clickable info line and a title whose
 * colour depends on status. getClickableHtml turns the entry's pkPhone HTML into coloured link
 * text, and URLSpanNoUnderline draws those links without an underline.
 */
package com.mibelio.ui.adapter.home

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zensatra.base.ext.color
import com.mibelio.R
import com.mibelio.model.user.response.LogisticsDetailResponseModel

/**
 * Logistics以查询物流显示的adapter
 */
class LogisticsDataAdapter(datas: MutableList<LogisticsDetailResponseModel.LogisticsTransResponseModel>) :
    BaseQuickAdapter<LogisticsDetailResponseModel.LogisticsTransResponseModel, BaseViewHolder>(
        R.layout.item_logistics, datas
    ) {
    /**
     * Order status shared by every row. Only "6" changes how rows look, and only the first row's
     * title changes.
     */
    var status = "";
    override fun convert(
        holder: BaseViewHolder, bean: LogisticsDetailResponseModel.LogisticsTransResponseModel
    ) {
        val color: Int =
            context.resources.getColor(if (holder.layoutPosition == 0) R.color.c_0088FF else R.color.c_AAAAAA)
        // The first row hides the connector above it and the last row hides the one below. With
        // three entries, row 0 shows only the long line, row 1 shows both and row 2 shows only the
        // short one.
        holder.setGone(R.id.iv_new, true).setGone(R.id.iv_old, false)
            .setVisible(R.id.v_short_line, holder.layoutPosition != 0)
            .setVisible(R.id.v_long_line, holder.layoutPosition != data.size - 1)
            .setTextColor(R.id.tv_date, context.getColor(R.color.c_AAAAAA))
            .setText(R.id.tv_date, bean.addTime)

        val shipName: CharSequence = bean.orderStatusText ?: ""
        val tvInfo: TextView = holder.getView<TextView>(R.id.tv_info)
        // A null pkPhone becomes an empty string and a blank info line. The movement method is
        // what lets taps on the link spans fire.
        tvInfo.text = getClickableHtml(bean.pkPhone ?: "")
        tvInfo.movementMethod = LinkMovementMethod.getInstance()

        // Both branches set the title colour, so a rebound row never keeps the blue from an
        // earlier bind.
        if (status == "6" && holder.layoutPosition == 0) {
            //状态为6时第一条的标题显示蓝色
            holder.setTextColor(
                com.zensatra.base.R.id.tv_title,
                context.resources.getColor(R.color.c_0088FF)
            )
        } else {
            holder.setTextColor(
                com.zensatra.base.R.id.tv_title,
                context.resources.getColor(R.color.c_333333)
            )
        }

//如果货物状态为空 则不显示标题栏
        if (shipName == "") {
            holder.setGone(com.zensatra.base.R.id.tv_title, true)
        } else {
            holder.setVisible(com.zensatra.base.R.id.tv_title, true)
            holder.setText(com.zensatra.base.R.id.tv_title, shipName)
        }
    }

    /**
     * Parses the HTML, then adds a URLSpanNoUnderline and a link-colour span over the same range
     * as every URLSpan found in the full text. Empty input gives no spans and empty text.
     */
    private fun getClickableHtml(html: String): CharSequence {
        //创建特定样式的html文本，之后可以转化为可点击的链接
        val spannedHtml = Html.fromHtml(html)
        //创建SpannableStringBuilder，用于之后设置点击链接
        val clickableHtmlBuilder = SpannableStringBuilder(spannedHtml)
        val urls = clickableHtmlBuilder.getSpans(
            0,
            spannedHtml.length,
            URLSpan::class.java
        )
        for (span in urls) {
            // Span positions are read from spannedHtml; they match the builder because the builder
            // was built from it.
            clickableHtmlBuilder.setSpan(
                URLSpanNoUnderline(span.url),
                spannedHtml.getSpanStart(span),
                spannedHtml.getSpanEnd(span),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //设置ForegroundColorSpan，使可点击的文本为指定颜色
            clickableHtmlBuilder.setSpan(
                ForegroundColorSpan(color(context, R.color.c_1890FF)),
                spannedHtml.getSpanStart(span),
                spannedHtml.getSpanEnd(span),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return clickableHtmlBuilder
    }

    private class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            // super applies the default link styling first, so the underline has to be switched
            // off after it.
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

}
