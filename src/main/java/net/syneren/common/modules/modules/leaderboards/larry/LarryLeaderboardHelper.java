/*
 * Queries a remote leaderboard service over HTTP and turns its JSON replies into LeaderboardData
 * lists. The URL builders put the server name and interval name, both lower-cased, into the query
 * along with the stat identifier. doRequest reads the whole response body and parses it with Gson,
 * and parseDataToList reads the "entries" array into rows.
 */
package net.syneren.common.modules.modules.leaderboards.larry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.time.StatInterval;
import net.syneren.common.modules.modules.leaderboards.LeaderboardData;
import net.raldenix.polar.common.util.gson.GsonProvider;

public class LarryLeaderboardHelper {
    public static String getURI(SynerenStat stat, StatInterval interval, String serverName) {
        // Lower-casing with Locale.ROOT keeps the query the same whatever the JVM's default locale
        // is.
        return "https://larry." + Core.getType().getSite() + "/leaderboards?type=grizzly:" + serverName.toLowerCase(Locale.ROOT) + "&stat=" + stat.getIdentifier() + "&interval=" + interval.getName().toLowerCase(Locale.ROOT);
    }

    public static List<LeaderboardData> getOwnData(Member member, SynerenStat stat, StatInterval interval, String serverName, int above, int below) throws IOException {
        // The viewer is identified by name; the "above" count goes into the top parameter and the
        // "below" count into the bottom parameter.
        return parseDataToList(doRequest("https://larry." + Core.getType().getSite() + "/leaderboards/place?type=grizzly:" + serverName.toLowerCase(Locale.ROOT) + "&stat=" + stat.getIdentifier() + "&interval=" + interval.getName().toLowerCase(Locale.ROOT) + "&id=" + member.getName() + "&bottom=" + below + "&top=" + above));
    }

    public static List<LeaderboardData> getOwnData(Member member, SynerenStat stat, StatInterval interval, String serverName) throws IOException {
        // Zero rows above and below asks only for the viewer's own row.
        return getOwnData(member, stat, interval, serverName, 0, 0);
    }

    public static JsonElement getLarryJson(SynerenStat stat, StatInterval interval, String serverName) throws IOException {
        return doRequest(getURI(stat, interval, serverName));
    }

    private static JsonElement doRequest(String url) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = urlConnection.getInputStream();
            Scanner scanner = new Scanner(in);
            // The "\A" delimiter makes the whole stream a single token, so next() returns the full
            // body; an empty body returns null, and parseDataToList treats null as an empty list.
            scanner.useDelimiter("\\A");
            boolean hasInput = scanner.hasNext();
            if (!hasInput) return null;
            return GsonProvider.readElement(scanner.next());
        } finally {
            // The connection is released even when reading or parsing throws, for example on an
            // HTTP error status raised by getInputStream.
            urlConnection.disconnect();
        }
    }

    public static List<LeaderboardData> parseDataToList(JsonElement element) {
        // A missing or JSON-null reply, or a reply without entries, gives an empty list; each
        // entry must have value, id and place, or reading it fails.
        if (element == null || element.isJsonNull()) return new ArrayList<>();
        List<LeaderboardData> data = new ArrayList<>();
        JsonObject asJsonObject = element.getAsJsonObject();
        JsonElement e = asJsonObject.get("entries");
        if (e == null || e.isJsonNull()) return data;
        for (JsonElement entries : e.getAsJsonArray()) {
            JsonObject entry = entries.getAsJsonObject();
            // BigDecimal.valueOf uses the double's shortest decimal form, so a value of 12.5 stays
            // 12.5 rather than its exact binary expansion.
            BigDecimal value = BigDecimal.valueOf(entry.get("value").getAsDouble());
            String name = entry.get("id").getAsString();
            int place = entry.get("place").getAsInt();
            data.add(new LeaderboardData(value, name, place));
        }
        return data;
    }
}
