/*
 * Turns a Quill delta into a SpannableStringBuilder in two stages. getSpanFromQuill parses the
 * JSON into TextBlocks with QuillDataParser. getTranslatedSpan then walks those blocks line by
 * line, adding list prefixes, inline formats, links, mentions, and quote and header styles.
 * Hashtags are marked last over the whole text. getTranslatedSpan can also be called directly with
 * blocks whose texts were replaced.
 */
package com.garrivik.quilltospan

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.QuoteSpan
import android.text.style.StrikethroughSpan
import android.view.View
import com.garrivik.quilltospan.customspans.HashTagSpan
import com.garrivik.quilltospan.data.Attributes
import com.garrivik.quilltospan.data.ColorProps
import com.garrivik.quilltospan.data.ContentInfo
import com.garrivik.quilltospan.data.ProcessedText
import com.garrivik.quilltospan.data.TextBlock
import com.garrivik.quilltospan.listener.SpanListener
import com.garrivik.quilltospan.parser.QuillDataParser
import com.garrivik.quilltospan.utils.Converter
import com.garrivik.quilltospan.utils.SpannableExtKt
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Turns Quill rich text (a delta JSON with "ops") into a spannable: inline formats, headers,
 * lists, block quotes, links, mentions and hashtags.
 */
class ConvertTextToSpan {

    /**
     * Parses the Quill data and builds its spannable. The data may be the delta object's JSON or
     * a JSON string holding it. Returns null when the data can't be parsed.
     */
    fun getSpanFromQuill(data: String?, colorProps: ColorProps, spanListener: SpanListener?): ProcessedText? {
        if (data.isNullOrEmpty()) return null
        return try {
            var value = JSONTokener(data).nextValue()
            // The data may be a JSON string whose content is the delta JSON, so a String result is
            // parsed once more. Only one level is unwrapped: a string nested twice still ends as a
            // String and returns null below.
            if (value is String) value = JSONTokener(value).nextValue()
            if (value !is JSONObject) return null
            val blocks = QuillDataParser().parseData(value)
            ProcessedText(blocks, getTranslatedSpan(blocks, colorProps, spanListener))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds the spannable from already parsed blocks (whose texts may have been replaced by a
     * translation).
     */
    fun getTranslatedSpan(blockList: ArrayList<TextBlock>, colorProps: ColorProps, spanListener: SpanListener?): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        blockList.forEach { block ->
            // numbering per indent level, restarting in every block
            val counters = IntArray(MAX_INDENT + 1)
            block.lineList.forEach { line ->
                val lineStart = builder.length
                // Clamping keeps the index inside counters, whose size is MAX_INDENT + 1. A
                // negative indent becomes 0 and 12 becomes 8, which also caps the prefix at eight
                // INDENT strings.
                val indent = line.listIndent.coerceIn(0, MAX_INDENT)
                when (block.blockType) {
                    ORDERED -> {
                        // Counting at this level and zeroing every deeper one restarts a nested
                        // list whenever its parent advances. Lines at levels 0, 1, 1, 0, 1 get
                        // counts 1, 1, 2, 2, 1 before listNumber formats them.
                        counters[indent]++
                        for (i in indent + 1..MAX_INDENT) counters[i] = 0
                        builder.append(INDENT.repeat(indent))
                        // The prefix colour covers only the number and its ". ", not the leading
                        // indent.
                        val start = builder.length
                        builder.append(listNumber(counters[indent], indent)).append(". ")
                        SpannableExtKt.foregroundStyle(builder, colorProps.number, start, builder.length)
                    }
                    BULLET -> {
                        builder.append(INDENT.repeat(indent))
                        val start = builder.length
                        builder.append("\u2022 ")
                        SpannableExtKt.foregroundStyle(builder, colorProps.bullet, start, builder.length)
                    }
                }
                line.contentList.forEach { appendContent(builder, it, colorProps, spanListener) }
                var lineEnd = builder.length
                // A single trailing newline is kept out of the quote or header range, so the style
                // stops at the visible text. A line holding only "\n" gets no line style.
                if (lineEnd > lineStart && builder[lineEnd - 1] == '\n') lineEnd--
                if (lineEnd > lineStart) {
                    // Block type 4 becomes header level 1 and 9 becomes level 6 through blockType
                    // - HEADER_1 + 1. Plain and list lines get no line style here.
                    when (block.blockType) {
                        BLOCK_QUOTE -> builder.setSpan(QuoteSpan(colorProps.blockQuoteStripe), lineStart, lineEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        in HEADER_1..HEADER_6 -> SpannableExtKt.headerStyle(builder, block.blockType - HEADER_1 + 1,
                            lineStart, lineEnd)
                    }
                }
            }
        }
        // Hashtags go last, after every link and mention span exists, because setHashTags skips
        // ranges that already hold a ClickableSpan.
        setHashTags(builder, colorProps, spanListener)
        return builder
    }

    private fun appendContent(builder: SpannableStringBuilder, content: ContentInfo, colorProps: ColorProps,
                              spanListener: SpanListener?) {
        val start = builder.length
        builder.append(content.text)
        val end = builder.length
        // Empty text returns before any span is set, so no zero-length spans are added.
        if (end == start) return
        // Null attributes mean no inline formats, though a link or mention span can still follow.
        content.attributes?.let { applyAttributes(builder, it, start, end) }
        val meta = content.meta
        when (meta.type) {
            // A link without a url gets no click span, but its inline formats stay.
            META_LINK -> meta.url?.let { url ->
                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The click does nothing when no listener was given.
                        spanListener?.onUrlClick(url)
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            META_MENTION -> {
                // A missing id becomes an empty string, and a missing mentionValue falls back to
                // the mention's own text. The listener therefore gets two non-null strings.
                val id = meta.id ?: ""
                val name = meta.mentionValue ?: content.text.toString()
                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        spanListener?.onMentionClick(id, name)
                    }

                    // Overriding without calling super replaces ClickableSpan's default link look
                    // with the mention colour and fake bold.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = colorProps.mention
                        ds.isFakeBoldText = true
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun applyAttributes(builder: SpannableStringBuilder, attributes: Attributes, start: Int, end: Int) {
        if (attributes.bold) SpannableExtKt.boldStyle(builder, start, end)
        if (attributes.italic) SpannableExtKt.italicsStyle(builder, start, end)
        if (attributes.underline) SpannableExtKt.underlineStyle(builder, start, end)
        if (attributes.strike) builder.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // parseColor yields null for empty or unreadable values, so such a colour is dropped
        // instead of failing.
        parseColor(attributes.color)?.let { SpannableExtKt.foregroundStyle(builder, it, start, end) }
        parseColor(attributes.background)?.let { SpannableExtKt.backgroundStyle(builder, it, start, end) }
    }

    private fun parseColor(color: String?): Int? =
        if (color.isNullOrEmpty()) null else try {
            // Color.parseColor throws IllegalArgumentException on text it cannot read. Catching it
            // here keeps one bad colour from aborting the whole conversion.
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            null
        }

    /** Marks every #word outside a mention as a clickable hashtag. */
    private fun setHashTags(builder: SpannableStringBuilder, colorProps: ColorProps, spanListener: SpanListener?) {
        // The pattern accepts letters, digits and underscores of any script after '#', so
        // "#café_2!" yields "#café_2".
        HASH_TAG.findAll(builder).forEach { match ->
            val start = match.range.first
            // range.last is inclusive, hence the +1 for the exclusive span end.
            val end = match.range.last + 1
            // A match that overlaps any ClickableSpan, such as a tag written inside a link or
            // mention, is skipped.
            if (builder.getSpans(start, end, ClickableSpan::class.java).isEmpty()) {
                builder.setSpan(HashTagSpan(spanListener, colorProps.hashTag), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /** 1, 2, 3 on the first level, a, b, c on the second, i, ii, iii on the third, then again. */
    private fun listNumber(number: Int, indent: Int): String = when (indent % 3) {
        // indent % 3 cycles the styles, so indent 3 returns to digits and indent 4 to the
        // second-level style.
        1 -> Converter.INSTANCE.toAlphabet(number)
        2 -> Converter.INSTANCE.toRoman(number)
        else -> number.toString()
    }

    /**
     * The codes must match the contentType and Meta.type values the data classes document. If they
     * differ, list prefixes, line styles or click spans are silently left out.
     */
    private companion object {
        const val BLOCK_QUOTE = 1
        const val ORDERED = 2
        const val BULLET = 3
        const val HEADER_1 = 4
        const val HEADER_6 = 9
        const val META_LINK = 0
        const val META_MENTION = 1
        const val MAX_INDENT = 8
        const val INDENT = "    "
        val HASH_TAG = Regex("#[\\p{L}\\p{N}_]+")
    }
}
