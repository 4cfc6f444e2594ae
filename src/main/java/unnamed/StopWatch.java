/*
 * Measures elapsed wall-clock milliseconds through one shared instance, in two modes: a single
 * start/stop span, and sections whose lengths are summed. Both modes share one state field, so the
 * overall span must be stopped before a section starts, or stop() finds a state other than START
 * and records nothing. Each getter returns -1 unless its stop call was the last state change, then
 * sets its stored value to -1.
 */
package unnamed;

/**
 * 统计耗时
 */
public class StopWatch {
    private static final int START = 1;

    private static final int STOP = 2;

    private static final int STATE_RESET = 0;

    private long startTime;

    private long endTime;

    private long duration;

    private long sectionStart;

    private long sectionEnd;

    private long sectionDuration;

    private static StopWatch instance;

    private int state = STATE_RESET;

    private static final int SECTION_STOP = 4;

    private static final int SECTION_START = 3;

    private StopWatch() {

    }

    /**
     * Lazily creates the one instance; the lock and second null check keep two first callers from
     * each building one.
     */
    public static StopWatch getInstance() {

        if (instance != null) {
            return instance;
        }

        synchronized (StopWatch.class) {

            if (instance == null) {
                instance = new StopWatch();
            }
        }

        return instance;
    }

    /**
     * start the stopwatch
     */
    public final void start() {

        // Calling start() again while running keeps the first start time.
        if (state != START) {
            startTime = System.currentTimeMillis();
            state = START;
        }
    }

    /**
     * stop the stopwatch
     */
    public final void stop() {

        if (state == START) {
            endTime = System.currentTimeMillis();
            duration = endTime - startTime;

            startTime = endTime = 0l;
            state = STOP;

        }
    }

    /**
     * 获取结束保存的时间,并 stopwatch 重置
     */
    public final long getDuration() {

        long ret;
        if (state == STOP) {
            // Because duration is set to -1 below, a second call while still STOP returns -1.
            ret = duration;
        } else {
            ret = -1;
        }

        String debug = "statistics data: duration = " + ret + " mCurrState = "
                + state;
        //reset
        duration = -1;

        return ret;
    }


    /**
     * 开始计时一段时间
     */
    public final void startSection() {
        String debug = "statistics data: mCurrState = " + state;
        if (state != SECTION_START) {

            sectionStart = System.currentTimeMillis();
            state = SECTION_START;

        }
    }

    /**
     * stop the current section and add it to the section duration
     */
    public final void stopSection() {

        if (state == SECTION_START) {
            sectionEnd = System.currentTimeMillis();
            // Adds this section to the total, so starting from the field's initial 0, sections of
            // 120 ms and 80 ms sum to 200.
            sectionDuration += sectionEnd - sectionStart;
            state = SECTION_STOP;
            sectionStart = sectionEnd = 0l;
        }
    }

    /**
     * 获取结束保存的时间,并 stopwatch 重置
     */
    public final long getSectionDuration() {
        long ret;
        if (state == SECTION_STOP) {
            ret = sectionDuration;
        } else {
            ret = -1;
        }

        //reset
        sectionDuration = -1;

        String debug = "statistics data: duration = " + ret + " mCurrState = "
                + state;
        return ret;
    }
}
