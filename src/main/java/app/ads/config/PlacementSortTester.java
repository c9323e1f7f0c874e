/*
 * Builds fifteen fixed lists of SortTemplate objects, runs each through SortAlgorithmCore's sort,
 * and logs where one marked template ends up. Each scenario method creates a fresh list and takes
 * a method name from the current stack. It hands both to logSortResult. That method finds the
 * first template with platform 50001, sorts the list, looks up that template's index in the
 * result, and writes the input, the output and the index as one JSON debug line. runAllScenarios
 * is the only public entry and calls the scenarios in numeric order, with no state carried between
 * them.
 */
package app.ads.config;

import com.lanbelor.ads.ad.adapter.core.SortAlgorithmCore;
import com.lanbelor.ads.ad.adapter.core.SortAlgorithmCore.SortTemplate;
import com.lanbelor.ads.utils.ThreeTuple;

import com.google.gson.Gson;
import ad.common.AdLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Placement sort algorithm tester.
 */
public final class PlacementSortTester {

    /**
     * The class has no other fields, so this shared instance carries nothing from one run to the
     * next.
     */
    public static final PlacementSortTester INSTANCE = new PlacementSortTester();

    /**
     * Sorts the given templates and logs the input, the sorted result and the index of the
     * first template with platform 50001 in the sorted result.
     */
    private void logSortResult(List<SortTemplate> sortArray, String methodName) {
        // The template to track is picked from the input list before sorting, so its index in the
        // output shows where the sort placed it; if several templates had platform 50001, only the
        // first would be tracked.
        SortTemplate templateExpect = null;
        for (SortTemplate template : sortArray) {
            if (template.getPlatform() == 50001) {
                templateExpect = template;
                break;
            }
        }
        // The sort is called before the null check, so a list without any 50001 template is still
        // passed to the sort before the NullPointerException below is thrown.
        final List<SortTemplate> sortResult = SortAlgorithmCore.Companion.sort(sortArray);
        // Every scenario here builds exactly one 50001 template, so this throw is reached only if
        // a scenario is changed to leave it out; it then ends runAllScenarios and skips the
        // scenarios after it.
        if (templateExpect == null) {
            throw new NullPointerException();
        }
        // The sorted list is searched for the template picked before sorting, and the resulting
        // number is what the log line reports as the match index.
        final int matchIndex = SortAlgorithmCore.Companion.indexOf(sortResult, templateExpect);
        // Arrays.copyOf with length 2 yields just the two format arguments: the method name, and
        // the JSON of a tuple holding the input list, the sorted list and the boxed index. The
        // text reads "SortAlgorithm ", then the name, then "=>" and the JSON.
        final String message = String.format("SortAlgorithm %s=>%s", Arrays.copyOf(new Object[]{methodName, new Gson().toJson(new ThreeTuple<>(sortArray, sortResult, Integer.valueOf(matchIndex)))}, 2));
        // Logged at debug level, one line per scenario.
        AdLogger.debug(message);
    }

    /**
     * Smallest case: the list holds only the 50001 template, with -1.0 as its last argument.
     */
    private final void sortScenario01() {
        // The name comes from frame 2 of the stack rather than a literal, so which method it names
        // depends on how many runtime frames the platform places above the caller.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        // The first argument and the name suffix both take the list size before the add, so
        // templates are numbered in insertion order; for example, the third add gets 2 and
        // "placement2".
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), -1.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * Five templates: the 50001 one sits at position 1 with -1.0, and its 50002 peers carry -1.0,
     * 20.0, -1.0 and 30.0 in that order.
     */
    private final void sortScenario02() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 20.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 30.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * The four 50002 peers keep the same value order as sortScenario02, while the 50001 template
     * with -1.0 moves from position 1 to position 3, just before the 30.0 peer.
     */
    private final void sortScenario03() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 20.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 30.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * Scenarios 04 to 07 keep 50002 peers in the order 40.0, -1.0, -1.0 and step a 50001 template
     * with 30.0, which is below the 40.0 peer, through positions 0 to 3.
     */
    private final void sortScenario04() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), 30.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 40.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * Position 1 of the 04 to 07 series, placed right after the 40.0 peer.
     */
    private final void sortScenario05() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 40.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), 30.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * Position 2 of the 04 to 07 series, between the two -1.0 peers.
     */
    private final void sortScenario06() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 40.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), 30.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * Position 3 of the 04 to 07 series, so the tracked template is added last.
     */
    private final void sortScenario07() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 40.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), 30.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * Scenarios 08 to 11 keep 50002 peers in the order -1.0, 40.0, -1.0 and step a 50001 template
     * with 50.0, which is above every peer, through positions 0 to 3.
     */
    private final void sortScenario08() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), 50.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 40.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * Position 1 of the 08 to 11 series, after the first -1.0 peer.
     */
    private final void sortScenario09() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), 50.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 40.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * Position 2 of the 08 to 11 series, right after the 40.0 peer.
     */
    private final void sortScenario10() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 40.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), 50.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * Position 3 of the 08 to 11 series, so the tracked template is added last.
     */
    private final void sortScenario11() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 40.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), 50.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * Scenarios 12 to 15 keep 50002 peers in the order 40.0, -1.0, 20.0 and step a 50001 template
     * with 30.0, which lies between the 40.0 and 20.0 peers, through positions 0 to 3.
     */
    private final void sortScenario12() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), 30.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 40.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 20.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * Position 1 of the 12 to 15 series, right after the 40.0 peer.
     */
    private final void sortScenario13() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 40.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), 30.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 20.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * Position 2 of the 12 to 15 series, after the -1.0 peer and before 20.0.
     */
    private final void sortScenario14() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 40.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), 30.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 20.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * Position 3 of the 12 to 15 series, so the tracked template is added last.
     */
    private final void sortScenario15() {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[2];
        String methodName = stackTraceElement.getMethodName();
        List sortArray = new ArrayList();
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 40.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), -1.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50002, "placement" + sortArray.size(), 20.0d));
        sortArray.add(new SortTemplate(sortArray.size(), 50001, "placement" + sortArray.size(), 30.0d));
        logSortResult(sortArray, methodName);
    }

    /**
     * Runs the scenarios one after another on the calling thread, and an exception from any of
     * them stops the rest; since each scenario builds its own list, removing or reordering calls
     * changes only which log lines appear and in what order.
     */
    public final void runAllScenarios() {
        sortScenario01();
        sortScenario02();
        sortScenario03();
        sortScenario04();
        sortScenario05();
        sortScenario06();
        sortScenario07();
        sortScenario08();
        sortScenario09();
        sortScenario10();
        sortScenario11();
        sortScenario12();
        sortScenario13();
        sortScenario14();
        sortScenario15();
    }
}
