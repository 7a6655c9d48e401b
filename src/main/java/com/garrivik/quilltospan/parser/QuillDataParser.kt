/*
 * Turns a rich-text delta (a JSON object whose "ops" array holds insert operations) into a list of
 * TextBlocks for display. parseData walks the ops once, collecting text, mention and emoji pieces
 * as ContentInfo objects inside a current LineBlock. It closes that LineBlock whenever a string
 * insert contains a newline. Attributes on an op set the line's contentType through
 * applyContentType, and createTextBlock then merges consecutive lines of equal contentType into
 * TextBlocks. Emoji names are resolved through a JSON table that is read from the class path once
 * and kept by the parser.
 */
package com.garrivik.quilltospan.parser

import com.garrivik.milestone.utils.Logger
import com.garrivik.quilltospan.data.Attributes
import com.garrivik.quilltospan.data.ContentInfo
import com.garrivik.quilltospan.data.LineBlock
import com.garrivik.quilltospan.data.TextBlock
import com.garrivik.quilltospan.utils.StringExtKt.getAllButLastLine
import com.garrivik.quilltospan.utils.StringExtKt.getLastLine
import com.garrivik.quilltospan.utils.StringExtKt.removeLastNewLine

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.InputStreamReader

import org.json.JSONObject

class QuillDataParser {
    /**
     * Lookup table keyed by emoji name; null until the first emoji is met, then reused by every
     * later call on the same parser instance.
     */
    private var emojiJson: JSONObject? = null

    private fun applyContentType(attributes: Attributes, block: LineBlock) {
        // The indent is copied on every call, whatever list or header type the attributes carry.
        block.listIndent = attributes.indent
        // Checked in order ordered, bullet, blockquote, so an op marked both bullet and blockquote
        // becomes 3, not 1; if none match, contentType keeps the value it had.
        if (attributes.list == "ordered") {
            block.contentType = 2
        } else if (attributes.list == "bullet") {
            block.contentType = 3
        } else if (attributes.blockquote) {
            block.contentType = 1
        }

        // Runs after the list checks, so a header overrides them: header 2 on a bullet line gives
        // 5, not 3; other header values leave the type unchanged.
        when (attributes.header) {
            1 -> block.contentType = 4
            2 -> block.contentType = 5
            3 -> block.contentType = 6
            4 -> block.contentType = 7
            5 -> block.contentType = 8
            6 -> block.contentType = 9
            else -> {}
        }
    }

    /**
     * creates TextBlocks and assigns bulleted, ordered and other TextBlocks list items into the same TextBlock.
     * @param lineList which is ArrayList<LineBlock>
     * */
    private fun createTextBlock(lineList: ArrayList<LineBlock>): ArrayList<TextBlock> {
        val textBlocks = ArrayList<TextBlock>()
        // Starts at -1, which no line type equals, so the first line always opens a new TextBlock;
        // e.g. line types 2,2,0,3 give three blocks of 2, 1 and 1 lines.
        var prevContentType = -1
        lineList.forEach { lineBlock ->
            //create new textBlock
            if (prevContentType != lineBlock.contentType) {
                textBlocks.add(TextBlock())
                prevContentType = lineBlock.contentType
            }
            textBlocks[textBlocks.lastIndex].let {
                it.lineList.add(lineBlock)
                // Types 1 to 9 are kept as the block type; any other value, including the plain
                // type 0, maps to 0.
                it.blockType =
                    if (lineBlock.contentType in 1..9) {
                        lineBlock.contentType
                    } else {
                        0
                    }
            }
        }
        return textBlocks
    }

    private fun getAttributes(attributes: String): Attributes? {
        // For an empty string Gson yields null, so ops without an "attributes" object get null
        // Attributes.
        val type = object : TypeToken<Attributes>() {}.type
        return GsonBuilder().create().fromJson(attributes, type)
    }

    private fun getEmojiFromJson(unicode: String): String {
        // Read the whole resource only once; every line is appended with a line separator before
        // the text is parsed as one JSON object.
        if (this.emojiJson == null) {
            val classLoader: ClassLoader? = javaClass.classLoader
            val inputStream = classLoader?.getResourceAsStream("assets/emoji/emoji.json")
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val sb = StringBuffer()
            var data: String?
            bufferedReader.use {
                while (true) {
                    data = bufferedReader.readLine()
                    if (data == null) {
                        break
                    }
                    sb.append("$data${System.lineSeparator()}")
                }
            }
            this.emojiJson = JSONObject(sb.toString())
        }
        this.emojiJson?.let {
            // Returns the "unicode" string stored under the given name, or an empty string when
            // the name has no entry.
            return it.optJSONObject(unicode)?.optString("unicode") ?: ""
        }
        return ""
    }

    /**
     * removes the trailing new line from the text of the last content in the last TextBlock
     */
    private fun removeLastNewLine(textBlocks: ArrayList<TextBlock>) {
        // Takes the last content of the last line of the last block, so all three lists must be
        // non-empty or the lastIndex access throws.
        textBlocks[textBlocks.lastIndex].let { textBlock ->
            textBlock.lineList[textBlock.lineList.lastIndex].contentList[textBlock.lineList[textBlock.lineList.lastIndex].contentList.lastIndex].text =
                removeLastNewLine(textBlock.lineList[textBlock.lineList.lastIndex].contentList[textBlock.lineList[textBlock.lineList.lastIndex].contentList.lastIndex].text)
        }
    }

    fun parseData(json: JSONObject): ArrayList<TextBlock> {
        Logger.d("original: $json")
        val dataList = json.getJSONArray("ops")
        //final list of line blocks that contain multiple types of content infos
        var lineBlocks = ArrayList<LineBlock>()
        //creating single line block which can have multiple contents
        var lineBlock = LineBlock()
        //creating single content piece
        var contentInfo = ContentInfo()
        //looping through entire data content
        for (lineNo in 0 until dataList.length()) {
            val item = dataList.get(lineNo) as JSONObject
            //item can be a string or JSON Object
            val dataValue = item.get("insert")
            //item attribute details
            val attributes = getAttributes(item.optJSONObject("attributes")?.toString() ?: "")

            if (dataValue is String) {
                // Text before the final line of this insert goes to the current piece; the final
                // line is handled below once the line is closed.
                contentInfo.text.append(getAllButLastLine(dataValue))
                contentInfo.attributes = attributes
                // Reset for each string op, so the last string op before a newline decides the
                // line type and a line with no line attributes stays 0.
                lineBlock.contentType = 0

                attributes?.let {
                    applyContentType(attributes, lineBlock)
                    it.link?.let { link ->
                        contentInfo.meta.type = 0
                        contentInfo.meta.url = link
                    }
                }

                lineBlock.contentList.add(contentInfo)

                // A newline ends the current line: it is stored and a fresh LineBlock starts, so
                // content after the last newline lands in the new line.
                if (dataValue.contains("\n")) {
                    //creating new LineBlock for every new line
                    lineBlocks.add(lineBlock)
                    lineBlock = LineBlock()

                    //checking the last line
                    if (dataValue != "\n") {
                        // Only an insert that is more than a lone "\n" has trailing text to carry
                        // over; that text keeps the same attributes as the op.
                        ContentInfo().let { contentInfo ->
                            contentInfo.text.append(getLastLine(dataValue))
                            contentInfo.attributes = attributes
                            lineBlock.contentList.add(contentInfo)
                        }
                    }
                }

                //creating new ContentInfo for new contents
                contentInfo = ContentInfo()

            } else if (dataValue is JSONObject) {
                //insert data is of JSON Object type
                dataValue.optJSONObject("mention")?.let {
                    // Mention values and ids are cast to String, so a non-string value throws
                    // ClassCastException; meta type 1 marks a mention, where a link uses 0.
                    contentInfo.text.append(it.get("value") as String)
                    contentInfo.meta.type = 1
                    contentInfo.meta.id = it.get("id") as String
                    contentInfo.meta.mentionValue = it.get("value") as String
                    lineBlock.contentType = 0
                    lineBlock.contentList.add(contentInfo)

                    //creating new ContentInfo for new contents
                    contentInfo = ContentInfo()
                }

                // Runs on the same op after the mention check; optString yields an empty string
                // when there is no emoji key, so nothing is added then.
                dataValue.optString("emoji").let { emojiUnicode ->
                    if (emojiUnicode.isNotEmpty()) {
                        // The table value is parsed as a base-16 code point; a missing entry or
                        // non-hex value skips the emoji entirely.
                        val unicode = getEmojiFromJson(emojiUnicode).toIntOrNull(16) ?: return@let
                        contentInfo.text.append(String(Character.toChars(unicode)))
                        lineBlock.contentType = 0
                        lineBlock.contentList.add(contentInfo)

                        //creating new ContentInfo for new contents
                        contentInfo = ContentInfo()
                    }
                }
            }
        }
        // Only lines closed by a newline reach lineBlocks, so content left in the current
        // lineBlock after the last newline is not included.
        val textBlocks = createTextBlock(lineBlocks)
        removeLastNewLine(textBlocks)
        Logger.d("total blocks: ${textBlocks.size}")
        return textBlocks
    }
}
