/*
 * Builds an ad description from a server response string in one of two formats, chosen by
 * parseType. For the tag format, each field is cut out between literal open and close tags by
 * getValue, and each list field by getValues, which reads a count and then numbered items. For the
 * other format, the display fields get fixed defaults, and a few values are read by finding a
 * section key, then a nested key after it, then the next quoted string. Every parsed value stays a
 * String, and the Bitmap fields are not set here.
 */
package com.taltavik.admanager;

import com.taltavik.platform.Bitmap;

public class AdData {
    /**
     * Selects the branch in the constructor. Any other value leaves every field except response
     * null.
     */
    public static final int PARSE_TYPE_RIMOBILE = 1;
    public static final int PARSE_TYPE_VSERV = 2;

    /**
     * Numbers and flags are kept as text, for example clickWait "5000" or isResize "false".
     * Callers must convert them before use.
     */
    String  type,
            response,
            isMandatory,
            adType,
            clickText,
            skipText,
            clickWait,
            isResize,
            isMaintainAspectRatio,
            rotation,
            scale,
            showFullScreen,
            isFlipButtons,
            action,
            actionT,
            clickUrl,
            imgUrl,
            text,
            positiveText,
            negativeText,
            bgColor,
            textColor,
            positiveButtonImgUrl,
            negativeButtonImgUrl,
            title,
            callNumber,
            webViewUrl,
            freeCoinCount;

    Bitmap  img,
            positiveButtonImg,
            negativeButtonImg;

    /**
     * Filled by getValues. An entry is null when its numbered item tag is missing from the list
     * section.
     */
    String[]  beaconList,
              clickUrlList,
              imgUrlList,
              textList;

    Bitmap[] imgList;

    public AdData(String response, int parseType) {
        this.response = response;

        // For example, "<type>ad</type>" sets type to "ad".
        if (parseType == PARSE_TYPE_RIMOBILE) {
            // Each field holds the raw text between its tags. A missing tag gives null,
            // and a missing list gives a null array.
            this.type = getValue(response, "<type>", "</type>");
            isMandatory = getValue(response, "<isMandatory>", "</isMandatory>");
            adType = getValue(response, "<adType>", "</adType>");
            clickText = getValue(response, "<clickText>", "</clickText>");
            skipText = getValue(response, "<skipText>", "</skipText>");
            clickWait = getValue(response, "<clickWait>", "</clickWait>");
            beaconList = getValues(response, "<beaconList>", "</beaconList>");
            isResize = getValue(response, "<isResize>", "</isResize>");
            isMaintainAspectRatio = getValue(response, "<isMaintainAspectRatio>", "</isMaintainAspectRatio>");
            rotation = getValue(response, "<rotation>", "</rotation>");
            scale = getValue(response, "<scale>", "</scale>");
            showFullScreen = getValue(response, "<showFullScreen>", "</showFullScreen>");
            isFlipButtons = getValue(response, "<isFlipButtons>", "</isFlipButtons>");
            action = getValue(response, "<action>", "</action>");
            actionT = getValue(response, "<actionT>", "</actionT>");
            clickUrl = getValue(response, "<clickUrl>", "</clickUrl>");
            imgUrl = getValue(response, "<imgUrl>", "</imgUrl>");
            text = getValue(response, "<text>", "</text>");
            positiveText = getValue(response, "<positiveText>", "</positiveText>");
            negativeText = getValue(response, "<negativeText>", "</negativeText>");
            bgColor = getValue(response, "<bgColor>", "</bgColor>");
            textColor = getValue(response, "<textColor>", "</textColor>");
            positiveButtonImgUrl = getValue(response, "<positiveButtonImgUrl>", "</positiveButtonImgUrl>");
            negativeButtonImgUrl = getValue(response, "<negativeButtonImgUrl>", "</negativeButtonImgUrl>");
            title = getValue(response, "<title>", "</title>");
            clickUrlList = getValues(response, "<clickUrlList>", "</clickUrlList>");
            imgUrlList = getValues(response, "<imgUrlList>", "</imgUrlList>");
            textList = getValues(response, "<textList>", "</textList>");
            callNumber = getValue(response, "<callNumber>", "</callNumber>");
            webViewUrl = getValue(response, "<webViewUrl>", "</webViewUrl>");
            freeCoinCount = getValue(response, "<freeCoinCount>", "</freeCoinCount>");
        } else if (parseType == PARSE_TYPE_VSERV) {
            // These defaults stand in for the fields that the tag format would read from the
            // response.
            this.type = "ad";

            clickText = "Go";
            skipText = "Skip";
            clickWait = "5000";
            isResize = "false";
            isMaintainAspectRatio = "false";
            rotation = "0";
            scale = "1";
            showFullScreen = "false";
            isFlipButtons = "false";
            action = "0";
            actionT = "0";

            // Each value is the quoted string following a key inside the given section
            String parseStr = "\"render\"";
            // Given "render":{"notify":"abc"..., the search finds "render", then "notify" after
            // it, then the first quote after the key, which skips the colon. The next quote closes
            // the value, so the substring is abc. If "render" is absent, the -1 offset makes the
            // next search start at index 0.
            int indexOfFirst = response.indexOf(parseStr);
            parseStr = "\"notify\"";
            indexOfFirst = response.indexOf(parseStr, indexOfFirst);
            indexOfFirst = response.indexOf("\"", indexOfFirst + parseStr.length());
            int indexOfLast = response.indexOf("\"", indexOfFirst + 1);
            // This branch always stores exactly one beacon.
            beaconList = new String[1];
            beaconList[0] = response.substring(indexOfFirst + 1, indexOfLast);

            parseStr = "\"render\"";
            indexOfFirst = response.indexOf(parseStr);
            parseStr = "\"type\"";
            indexOfFirst = response.indexOf(parseStr, indexOfFirst);
            indexOfFirst = response.indexOf("\"", indexOfFirst + parseStr.length());
            indexOfLast = response.indexOf("\"", indexOfFirst + 1);
            String vservAdType = response.substring(indexOfFirst + 1, indexOfLast);

            // "image" maps to "banner" and "text" keeps its name.
            if (vservAdType.equals("image")) {
                adType = "banner";
            } else if (vservAdType.equals("text")) {
                adType = "text";
            }

            // adType stays null unless the type was "image" or "text"; another type reads only the
            // click URL.
            if ("banner".equals(adType)) {
                parseStr = "\"render\"";
                indexOfFirst = response.indexOf(parseStr);
                parseStr = "\"data\"";
                indexOfFirst = response.indexOf(parseStr, indexOfFirst);
                indexOfFirst = response.indexOf("\"", indexOfFirst + parseStr.length());
                indexOfLast = response.indexOf("\"", indexOfFirst + 1);
                imgUrl = response.substring(indexOfFirst + 1, indexOfLast);
            }

            // Runs for every ad type and reads the "data" key that follows "action", not the one
            // under "render".
            parseStr = "\"action\"";
            indexOfFirst = response.indexOf(parseStr);
            parseStr = "\"data\"";
            indexOfFirst = response.indexOf(parseStr, indexOfFirst);
            indexOfFirst = response.indexOf("\"", indexOfFirst + parseStr.length());
            indexOfLast = response.indexOf("\"", indexOfFirst + 1);
            clickUrl = response.substring(indexOfFirst + 1, indexOfLast);

            // Takes the same "render" then "data" value that a banner would use as imgUrl, but
            // stores it as the ad text.
            if ("text".equals(adType)) {
                parseStr = "\"render\"";
                indexOfFirst = response.indexOf(parseStr);
                parseStr = "\"data\"";
                indexOfFirst = response.indexOf(parseStr, indexOfFirst);
                indexOfFirst = response.indexOf("\"", indexOfFirst + parseStr.length());
                indexOfLast = response.indexOf("\"", indexOfFirst + 1);
                text = response.substring(indexOfFirst + 1, indexOfLast);
            }

        }
    }

    /**
     * Returns the text between the first startTag and the first endTag in response, or null when
     * either tag is absent. The end tag is searched from offset 0, not after the start tag.
     */
    final String getValue(String response, String startTag, String endTag) {
        // With response "<a>x</a>" and startTag "<a>", the start index is 0 + 3 = 3 and the end
        // index is 4, so the result is "x". If the end tag occurs before the start tag, substring
        // throws StringIndexOutOfBoundsException.
        int indexOfFirst = response.indexOf(startTag);
        // Adds the tag length only when the tag was found, so -1 still means absent in the check
        // below.
        if (indexOfFirst != -1) indexOfFirst += startTag.length();
        int indexOfLast = response.indexOf(endTag);

        if (indexOfFirst != -1 && indexOfLast != -1) return response.substring(indexOfFirst, indexOfLast);
        return null;
    }

    /**
     * Parses a list section holding a <count> element followed by numbered items. Returns null
     * when the start or end tag is absent.
     */
    final String[] getValues(String response, String startTag, String endTag) {
        int indexOfFirst = response.indexOf(startTag);
        if (indexOfFirst != -1) indexOfFirst += startTag.length();
        int indexOfLast = response.indexOf(endTag);

        if (indexOfFirst != -1 && indexOfLast != -1) {
            String list = response.substring(indexOfFirst, indexOfLast);
            // A missing or non-numeric count makes parseInt throw NumberFormatException, since
            // getValue returns null for a missing tag.
            int count = Integer.parseInt(getValue(list, "<count>", "</count>"));
            // Rejects a negative count, and caps the array size at the section's text length, so a
            // huge count cannot allocate a huge array.
            if (count < 0 || count > list.length()) return null;
            String[] values = new String[count];

            // Items are numbered from 1. A count of 2 reads <1> and <2> into values[0] and
            // values[1], and each lookup takes the first match within the section.
            for (int i = 1; i <= count; i++) {
                values[i - 1] = getValue(list, "<" + i + ">", "</" + i + ">");
            }

            return values;
        }

        return null;
    }



}
