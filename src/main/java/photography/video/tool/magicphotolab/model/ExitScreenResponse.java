/*
 * Its fields match the JSON keys status, result_a, result_b and result_c, so Gson can fill it, and
 * a key that is absent leaves its field null.
 */
package photography.video.tool.magicphotolab.model;

import java.util.List;

public class ExitScreenResponse {
    private String status;
    private List<Result_A> result_a;
    private List<Result_B> result_b;
    private List<Result_C> result_c;

    public String getStatus() {
        return status;
    }

    public List<Result_A> getResult_a() {
        return result_a;
    }

    public List<Result_B> getResult_b() {
        return result_b;
    }

    public List<Result_C> getResult_c() {
        return result_c;
    }
}
