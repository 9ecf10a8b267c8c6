package host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the assistant's recommend-games server: pages of the games listed in the data file
 * recommend_games.tsv (beside this file), pageIndex from 1, pageSize rows a page; a page past the
 * end is empty. An unknown app key is refused. The game asking is not left out (the SDK does that).
 */
public final class AssistantBackend {

    public static final String DATA = "stubs/host/host/recommend_games.tsv";

    static {
        Backend.route("/combine/sdk/v1/game/recommend", AssistantBackend::recommend);
    }

    private AssistantBackend() {
    }

    private static Object recommend(Backend.Request request) throws Exception {
        if (!InitBackend.KNOWN_APP_ID.equals(request.param("appKey"))) {
            return Backend.fail(404, "unknown app: " + request.param("appKey"));
        }
        int pageIndex = Integer.parseInt(request.param("pageIndex"));
        int pageSize = Integer.parseInt(request.param("pageSize"));
        if (pageIndex < 1 || pageSize < 1) {
            return Backend.fail(400, "bad page");
        }
        List<Map<String, Object>> games = games();
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (pageIndex - 1) * pageSize; i < games.size() && i < pageIndex * pageSize; i++) {
            page.add(games.get(i));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", games.size());
        data.put("dataList", page);
        return data;
    }

    private static List<Map<String, Object>> games() throws Exception {
        List<Map<String, Object>> games = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] columns = line.split("\t");
            Map<String, Object> game = new LinkedHashMap<>();
            game.put("id", Long.parseLong(columns[0]));
            game.put("displayName", columns[1]);
            game.put("iconUrl", "");
            game.put("rating", Float.parseFloat(columns[3]));
            game.put("packageName", columns[2]);
            game.put("briefIntro", columns[4]);
            game.put("online", true);
            game.put("tagList", Arrays.asList(columns[5].split(",")));
            games.add(game);
        }
        return games;
    }
}
