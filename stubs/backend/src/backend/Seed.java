package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The seed data read from seed.json, and the date formats the app parses. Times in the seed are
 * minute offsets from the moment the server started, so matches are live whenever it runs.
 */
final class Seed {

    static final ZoneOffset UTC = ZoneOffset.UTC;
    /** The app reads six fraction digits as milliseconds, so they are always zero here. */
    static final DateTimeFormatter API_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.000000Z'").withZone(UTC);
    /** SchedulerWorker parses start_time strictly in this layout, and sends from/to in it. */
    static final DateTimeFormatter ISO_Z = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(UTC);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(UTC);
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm").withZone(UTC);
    private static final DateTimeFormatter SQL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    record Category(int id, String name, String accessType, int position) {}
    record Channel(int id, String title, int categoryId, String stream, String description) {}
    record Item(int id, String title, String description, String stream, String duration, double rating,
                int categoryId, String releaseDate, int episodes, int seasons) {}
    record Schedule(int id, String title, String description, int channelId, long startOffsetMinutes,
                    long endOffsetMinutes) {}
    record Match(int id, String title, String channel, long startOffsetMinutes, long endOffsetMinutes,
                 List<String> languages, boolean direct) {}
    record HomeItem(int id, String type, String title, String subtitle, String content, int linkChannelId,
                    int position, long startOffsetMinutes, long endOffsetMinutes) {}
    record Plan(String id, String name, String description, double monthlyPrice, double yearlyPrice,
                String currency, List<String> features, String deviceLabel) {}
    record Release(int versionCode, String versionName, String changelog, boolean isForceUpdate,
                   long releaseOffsetMinutes) {}

    // Filled by Gson from seed.json, whose snake_case keys name these fields.
    int trialMinutes, verificationCodeMinutes, resetCodeMinutes;
    List<Category> categories;
    List<Channel> channels;
    List<Item> movies, series;
    List<Schedule> schedules;
    List<Match> matches;
    List<HomeItem> homeContent;
    List<Plan> plans;
    List<Integer> mustWatchChannelIds;
    /** The newest release; publishRelease replaces it. Guarded by the Api lock. */
    Release release;

    transient String base;
    transient Instant startedAt;

    static Seed load(Path file, String base) throws IOException {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Seed s = gson.fromJson(Files.readString(file, StandardCharsets.UTF_8), Seed.class);
        s.base = base;
        s.startedAt = Instant.now();
        return s;
    }

    /** The instant a seed offset names: minutes counted from the moment the server started. */
    Instant at(long offsetMinutes) {
        return startedAt.plus(Duration.ofMinutes(offsetMinutes));
    }

    Category category(int id) {
        for (Category c : categories) if (c.id() == id) return c;
        return new Category(0, "Uncategorized", "free", 0);
    }

    Channel channel(int id) {
        for (Channel c : channels) if (c.id() == id) return c;
        return null;
    }

    Item item(List<Item> list, int id) {
        for (Item i : list) if (i.id() == id) return i;
        return null;
    }

    Plan plan(String id) {
        for (Plan p : plans) if (p.id().equals(id)) return p;
        return null;
    }

    Match match(int id) {
        for (Match m : matches) if (m.id() == id) return m;
        return null;
    }

    /** The URL path of one language variant of a match stream; "/en/" and the like are what the app's labeller spots. */
    static String variantPath(Match m, String lang) {
        return "hls/match-" + m.id() + "/" + lang + "/index.m3u8";
    }

    /** Every stream path this server answers for, so an unknown one gets 404. */
    boolean knownStream(String path) {
        for (Channel c : channels) if (c.stream().equals(path)) return true;
        for (Item i : movies) if (path.equals(i.stream())) return true;
        for (Match m : matches) for (String l : m.languages()) if (variantPath(m, l).equals(path)) return true;
        return false;
    }

    static String apiTime(Instant t) {
        return t == null ? null : API_TIME.format(t);
    }

    /** Accepts the layouts the app sends or reads, plus any ISO instant; null when none fits. */
    static Instant parseTime(String s) {
        if (s == null || s.isBlank()) return null;
        try {
            return Instant.parse(s.trim());
        } catch (Exception e) {
            try {
                return LocalDateTime.parse(s.trim(), SQL).toInstant(UTC);
            } catch (Exception e2) {
                return null;
            }
        }
    }
}
