/*
 * Converts AIP state codes between the one-letter string form ("A", "P", "H") and the integer form
 * (0, 1, 2) by way of the State enum, and gives Chinese display labels for states and agreement
 * types. Each state conversion goes through one of the two getState overloads, and an unrecognised
 * code falls back to Halted. getAIPCycle separately turns a cycle type and day into the string
 * fields of an AIPCycle.
 */
package com.lanvatra.smb4.fundtrading;

import java.util.HashMap;
import java.util.Map;

public class AIPStateHelper {

    public enum State {
        Activated, Paused, Halted
    }

    public static final String ACTIVATED = "A";
    public static final String PAUSED = "P";
    public static final String HALTED = "H";

    public static final int STATE_ACTIVATED = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_HALTED = 2;

    private static Map<State, Integer> openapiStateDictionary = new HashMap<>();
    /**
     * Filled by the static block below; openapiAIPStateToFundapi reads it to turn a State back
     * into its one-letter code.
     */
    private static Map<State, String> fundapiStateDictionary = new HashMap<>();

    static {
        openapiStateDictionary.put(State.Activated, STATE_ACTIVATED);
        openapiStateDictionary.put(State.Paused, STATE_PAUSED);
        openapiStateDictionary.put(State.Halted, STATE_HALTED);

        fundapiStateDictionary.put(State.Activated, ACTIVATED);
        fundapiStateDictionary.put(State.Paused, PAUSED);
        fundapiStateDictionary.put(State.Halted, HALTED);
    }

    /**
     * Compares ignoring case, so "p" yields Paused; a string matching none of the three codes,
     * such as "X" or "", yields Halted, and a null argument throws NullPointerException.
     */
    public static State getState(String aipState) {
        State s = State.Halted;
        if (aipState.equalsIgnoreCase(PAUSED)) {
            s = State.Paused;
        } else if (aipState.equalsIgnoreCase(ACTIVATED)) {
            s = State.Activated;
        } else if (aipState.equalsIgnoreCase(HALTED)) {
            s = State.Halted;
        }
        return s;
    }

    /**
     * The switch unboxes the argument, so null throws NullPointerException; 2 and any other value,
     * such as 7 or -1, map to Halted.
     */
    public static State getState(Integer aipState) {
        State s = State.Halted;
        switch (aipState) {
            case STATE_ACTIVATED:
                s = State.Activated;
                break;
            case STATE_PAUSED:
                s = State.Paused;
                break;
            case STATE_HALTED:
            default:
                s = State.Halted;
                break;
        }
        return s;
    }

    /**
     * Shares the Halted fallback of getState, so an unknown code such as 9 shows the Halted label.
     */
    public static String getChineseAIPState(int aipState) {
        State s = getState(aipState);
        switch (s) {
            case Activated:
                return "正常";
            case Paused:
                return "已暂停";
            case Halted:
            default:
                return "已终止";
        }
    }

    /**
     * Same labels as the int overload; an unknown or empty code also gets the Halted label.
     */
    public static String getChineseAIPState(String aipState) {
        State s = getState(aipState);
        switch (s) {
            case Activated:
                return "正常";
            case Paused:
                return "已暂停";
            case Halted:
            default:
                return "已终止";
        }
    }

    public static final int CYCLE_TYPE_1_MON = 0;//每月一次
    public static final int CYCLE_TYPE_1_WEEK = 1; //每周一次
    public static final int CYCLE_TYPE_2_WEEKS = 2; //每双周一次

    public static final int AGREEMENT_TYPE_NORMAL = 0;//普通定投
    public static final int AGREEMENT_TYPE_AI = 1;// 智能定投
    public static final int AGREEMENT_TYPE_TREND = 2;// 趋势定投

    /**
     * Plain holder whose fields start as empty strings and are all set by getAIPCycle: CycleUnit
     * from the unit codes below, Jyrq the cycle day in decimal, Jyzq the count of units per cycle.
     */
    public static class AIPCycle {
        public String CycleUnit = "";
        public String Jyrq = "";
        public String Jyzq = "";

    }

    private static final String CYCLE_UNIT_MON = "0";
    private static final String CYCLE_UNIT_WEEK = "1";

    /**
     * Example: cycleType 2 and cycleDay 3 give CycleUnit "1", Jyzq "2" and Jyrq "3"; an unknown
     * cycleType is treated as monthly, giving "0" and "1". cycleDay is copied without a range
     * check.
     */
    public static AIPCycle getAIPCycle(int cycleType, int cycleDay) {
        AIPCycle objCycle = new AIPCycle();
        objCycle.Jyrq = Integer.toString(cycleDay);
        switch (cycleType) {
            case CYCLE_TYPE_1_MON:
                objCycle.CycleUnit = CYCLE_UNIT_MON;
                objCycle.Jyzq = "1";
                break;
            case CYCLE_TYPE_1_WEEK:
                objCycle.CycleUnit = CYCLE_UNIT_WEEK;
                objCycle.Jyzq = "1";
                break;
            case CYCLE_TYPE_2_WEEKS:
                objCycle.CycleUnit = CYCLE_UNIT_WEEK;
                objCycle.Jyzq = "2";
                break;
            default:
                objCycle.CycleUnit = CYCLE_UNIT_MON;
                objCycle.Jyzq = "1";
                break;
        }
        return objCycle;
    }


    /**
     * Goes through getState, so every int yields one of "A", "P" or "H"; for example 5 gives "H".
     */
    public static String openapiAIPStateToFundapi(int aipState) {
        State state = getState(aipState);
        return fundapiStateDictionary.get(state);
    }

    /**
     * Any value other than 0, 1 or 2 keeps the default label 未知.
     */
    public static String getAgreementTypeName(int agreementType) {
        String typeName = "未知";
        switch (agreementType) {
            case AGREEMENT_TYPE_AI:
                typeName = "智能定投";
                break;
            case AGREEMENT_TYPE_NORMAL:
                typeName = "普通定投";
                break;
            case AGREEMENT_TYPE_TREND:
                typeName = "趋势定投";
                break;
        }
        return typeName;
    }
}
