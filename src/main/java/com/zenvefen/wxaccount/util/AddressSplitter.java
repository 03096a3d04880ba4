/*
 * Splits a Chinese postal address into ordered pieces such as province, city, district, road and
 * house number. split strips periods and commas. boundaries then records where each rule's search
 * pattern ends a match, and segment walks those end positions in text order. segment cuts the text
 * at each position and keeps a piece only if one of the rule's check patterns matches the whole
 * piece. Each kept piece becomes a RegionMatch holding its text and the check pattern that
 * accepted it.
 */
package com.zenvefen.wxaccount.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressSplitter {

    /**
     * Search patterns take the shortest run of CJK ideographs that ends in a marker, starting at
     * the earliest position find reaches. A match can therefore run from the start of the text: on
     * 广东省深圳市, CITY matches all six characters and ends at 6. Only the end is used.
     */
    static final Pattern PROVINCE = Pattern.compile("[\\u4e00-\\u9fa5]+?省");
    /**
     * The lookahead keeps a 市 that is followed by 场 from ending a city match.
     */
    static final Pattern CITY = Pattern.compile("[\\u4e00-\\u9fa5]+?市(?!场)");
    static final Pattern DISTRICT = Pattern.compile("[\\u4e00-\\u9fa5]+?(?:区|城)");
    static final Pattern TOWNSHIP = Pattern.compile("[\\u4e00-\\u9fa5]+?乡");
    static final Pattern COUNTY = Pattern.compile("[\\u4e00-\\u9fa5]+?县");
    static final Pattern ROAD_TAO = Pattern.compile("[\\u4e00-\\u9fa5]+?道");
    static final Pattern HUTONG = Pattern.compile("[\\u4e00-\\u9fa5]+?胡同");
    static final Pattern ALLEY = Pattern.compile("[\\u4e00-\\u9fa5]+?弄堂");
    static final Pattern STREET = Pattern.compile("[\\u4e00-\\u9fa5]+?街");
    static final Pattern LANE = Pattern.compile("[\\u4e00-\\u9fa5]+?巷");
    static final Pattern ROAD = Pattern.compile("[\\u4e00-\\u9fa5]+?路");
    static final Pattern VILLAGE = Pattern.compile("[\\u4e00-\\u9fa5]+?村");
    static final Pattern TOWN = Pattern.compile("[\\u4e00-\\u9fa5]+?镇");
    /**
     * Only digits, hyphen, underscore and 甲, 乙 or 丙 may come before the unit marker. 室 is not a
     * marker here, so a trailing room number gets no boundary.
     */
    static final Pattern HOUSE_NUMBER = Pattern.compile("[甲_乙_丙_0-9_-]+?(?:号|幢|座|单元)");
    static final Pattern BUILDING = Pattern.compile("[\\u4e00-\\u9fa5]+?(?:广场|酒店|饭店|宾馆|中心|大厦|百货|大楼|商城)");
    static final Pattern METRO = Pattern.compile("地铁[\\u4e00-\\u9fa5]+?线(?:[\\u4e00-\\u9fa5]+?站)?");

    /**
     * Check patterns are run with matches() on a cut piece, so they must cover the whole piece.
     * The province check needs 2 to 10 ideographs before its suffix.
     */
    static final Pattern PROVINCE_LEVEL = Pattern.compile("[\\u4e00-\\u9fa5]{2,10}?(?:省|特区|自治区|特别行政区)");
    static final Pattern CITY_LEVEL = Pattern.compile("[\\u4e00-\\u9fa5]+?(?:市|地区|自治州)");
    static final Pattern COUNTY_LEVEL = Pattern.compile("[\\u4e00-\\u9fa5]+?(?:乡|县)");
    static final Pattern STREET_DISTRICT = Pattern.compile("[\\u4e00-\\u9fa5]+?街道");

    static final Pattern ROAD_ANY = Pattern.compile("[\\u4e00-\\u9fa5]+?(?:胡同|弄堂|街|巷|路|道)");
    static final Pattern NEARBY_ROAD = Pattern.compile("(?<=近)[\\u4e00-\\u9fa5]+?(?:胡同|弄堂|街|巷|路|道)");

    static final Pattern DEVELOPMENT_ZONE = Pattern.compile("[\\u4e00-\\u9fa5]+?(?:开发区|科技区|园区|新城)");
    static final Pattern COMMUNITY = Pattern.compile("[\\u4e00-\\u9fa5]+?(?:小区|社区|新村)");

    static final Pattern VILLAGE_ALT = Pattern.compile("[\\u4e00-\\u9fa5]+?村");
    static final Pattern TOWN_ALT = Pattern.compile("[\\u4e00-\\u9fa5]+?镇");

    static final Pattern HOUSE_NUMBER_ALT = Pattern.compile("[甲_乙_丙_0-9_-]+?(?:号|幢|座|单元|室)");

    static final Pattern BUILDING_ALT = Pattern.compile("[\\u4e00-\\u9fa5]+?(?:广场|酒店|饭店|宾馆|中心|大厦|百货|大楼|商城|网城)");

    static final Pattern METRO_ALT = Pattern.compile("地铁[\\u4e00-\\u9fa5]+?线(?:[\\u4e00-\\u9fa5]+?站)?");

    static final Pattern NEARBY = Pattern.compile("近郊");

    /**
     * A rule pairs one search pattern with check patterns, which are tried in order on each cut
     * piece. The two-argument form leaves firstOnly true, so only the first match counts; rules
     * that pass false record the end of every match.
     */
    static final RegionRule PROVINCE_RULE = new RegionRule(PROVINCE, new Pattern[]{PROVINCE_LEVEL});
    static final RegionRule CITY_RULE = new RegionRule(CITY, new Pattern[]{CITY_LEVEL}, false);
    static final RegionRule NEARBY_RULE = new RegionRule(NEARBY, new Pattern[]{NEARBY});
    /**
     * A piece ending in 区 or 城 is checked against province, city, community and zone forms before
     * the plain district form, and the first pattern that fits is recorded.
     */
    static final RegionRule DISTRICT_RULE = new RegionRule(DISTRICT, new Pattern[]{PROVINCE_LEVEL, CITY_LEVEL, COMMUNITY, DEVELOPMENT_ZONE, DISTRICT}, false);
    static final RegionRule TOWNSHIP_RULE = new RegionRule(TOWNSHIP, new Pattern[]{COUNTY_LEVEL});
    static final RegionRule COUNTY_RULE = new RegionRule(COUNTY, new Pattern[]{COUNTY_LEVEL});
    static final RegionRule ROAD_TAO_RULE = new RegionRule(ROAD_TAO, new Pattern[]{STREET_DISTRICT, NEARBY_ROAD, ROAD_ANY}, false);
    static final RegionRule HUTONG_RULE = new RegionRule(HUTONG, new Pattern[]{NEARBY_ROAD, ROAD_ANY}, false);
    static final RegionRule ALLEY_RULE = new RegionRule(ALLEY, new Pattern[]{NEARBY_ROAD, ROAD_ANY}, false);
    static final RegionRule STREET_RULE = new RegionRule(STREET, new Pattern[]{NEARBY_ROAD, ROAD_ANY}, false);
    static final RegionRule ROAD_RULE = new RegionRule(ROAD, new Pattern[]{NEARBY_ROAD, ROAD_ANY}, false);
    static final RegionRule LANE_RULE = new RegionRule(LANE, new Pattern[]{NEARBY_ROAD, ROAD_ANY}, false);
    static final RegionRule VILLAGE_RULE = new RegionRule(VILLAGE, new Pattern[]{COMMUNITY, VILLAGE_ALT});
    static final RegionRule TOWN_RULE = new RegionRule(TOWN, new Pattern[]{TOWN_ALT});
    static final RegionRule HOUSE_NUMBER_RULE = new RegionRule(HOUSE_NUMBER, new Pattern[]{HOUSE_NUMBER_ALT});
    static final RegionRule BUILDING_RULE = new RegionRule(BUILDING, new Pattern[]{BUILDING_ALT});
    static final RegionRule METRO_RULE = new RegionRule(METRO, new Pattern[]{METRO_ALT});

    /**
     * The order matters in boundaries: when two rules end a match at the same position, the later
     * rule replaces the earlier one. In 北门商城, DISTRICT (城) and BUILDING (商城) both end at 4, so
     * BUILDING_RULE's checks are the ones used.
     */
    static final RegionRule[] RULES = {PROVINCE_RULE, CITY_RULE, DISTRICT_RULE, TOWNSHIP_RULE, COUNTY_RULE, ROAD_TAO_RULE, HUTONG_RULE, ALLEY_RULE, STREET_RULE, LANE_RULE, ROAD_RULE, VILLAGE_RULE, TOWN_RULE, HOUSE_NUMBER_RULE, BUILDING_RULE, METRO_RULE, NEARBY_RULE};

    /**
     * Returns a match only when the pattern covers the whole piece. The result carries the check
     * pattern that fit, not the rule's search pattern.
     */
    private static RegionMatch matchRegion(String text, Pattern pattern) {
        Matcher matcher = pattern.matcher(text);
        if (matcher.matches()) {
            return new RegionMatch(matcher.group(), pattern);
        } else {
            return null;
        }
    }

    public static ArrayList split(String text) {
        // Only ASCII periods and full-width and ASCII commas are removed. Spaces and other symbols
        // stay, and any piece that contains them fails every check; for example, a space before
        // 南山区 makes that district unmatchable. A null text throws here.
        text = text.replace(".", "").replace("，", "").replace(",", "");
        LinkedHashMap boundaries = boundaries(text, RULES);
        return segment(text, boundaries);
    }

    // Cuts the text at the given end positions, keeping only pieces that fully match one of the rule's patterns.
    private static ArrayList segment(String text, LinkedHashMap boundaries) {
        ArrayList result = new ArrayList();

        // Empty text yields an empty list.
        if (text.length() > 0) {
            int prev = 0;
            // Keys are taken in text position order, not in the insertion order that follows
            // RULES. A boundary at or before the last accepted cut is skipped.
            for (Integer boundary : new TreeSet<Integer>((Set<Integer>) boundaries.keySet())) {
                RegionRule rule = (RegionRule) boundaries.get(boundary);
                if (boundary > prev && boundary <= text.length()) {
                    // For 广东省深圳市南山区科技路1号 the sorted ends are 3, 6, 9, 12 and 14, which give 广东省,
                    // 深圳市, 南山区, 科技路 and 1号.
                    String val = text.substring(prev, boundary);
                    for (Pattern pattern : rule.patterns) {
                        RegionMatch m = matchRegion(val, pattern);
                        if (m != null) {
                            result.add(m);
                            // prev moves only when a piece is accepted. A piece that fits no check
                            // is joined to the next one, and that longer piece must match as a
                            // whole under the next rule's checks. Text after the last accepted cut
                            // is not returned.
                            prev = boundary;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    // Maps the end position of each rule's match to that rule.
    private static LinkedHashMap boundaries(String text, RegionRule[] rules) {
        LinkedHashMap<Integer, RegionRule> boundaries = new LinkedHashMap<>();
        for (RegionRule rule : rules) {
            Matcher m = rule.pattern.matcher(text);

            while (m.find()) {
                // The key is the match end. Putting to an existing key replaces its rule but keeps
                // the key's first insertion slot; segment ignores that slot because it sorts the
                // keys.
                boundaries.put(m.start() + m.group().length(), rule);
                if (rule.firstOnly) {
                    break;
                }
            }
        }

        return boundaries;
    }

}
