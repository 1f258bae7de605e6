/*
 * Translates a sort column and a direction into the string code of a FundSortCode constant. Each
 * supported FundSortMode has one ascending and one descending code.
 */
package com.lanvatra.dataservice.funddata;

public class FundSortCodeHelper {
    public static String getSortCode(FundSortMode sortMode, boolean asc) {
        // Starts from DEFAUT, so any FundSortMode value without a case below returns the default
        // code.
        String ret = FundSortCode.DEFAUT.toString();
        // A null sortMode throws NullPointerException here, because switching on an enum
        // dereferences it.
        switch (sortMode) {
            case DailyPercent:
                // Each case picks by direction. DailyPercent with asc true yields P1's string and
                // with asc false yields P0's. The other cases follow the same ascending-first
                // pattern.
                ret = asc ? FundSortCode.P1.toString() : FundSortCode.P0.toString();
                break;
            case NetValue:
                ret = asc ? FundSortCode.NVA.toString() : FundSortCode.NVD.toString();
                break;
            case EstimatePercent:
                ret = asc ? FundSortCode.EPA.toString() : FundSortCode.EPD.toString();
                break;
            case EstimateValue:
                ret = asc ? FundSortCode.EVA.toString() : FundSortCode.EVD.toString();
                break;
            case TurnoverLot:
                ret = asc ? FundSortCode.T1.toString() : FundSortCode.T0.toString();
                break;
            case HolderNumber:
                ret = asc ? FundSortCode.H1.toString() : FundSortCode.H0.toString();
                break;
            case Sales:
                ret = asc ? FundSortCode.S1.toString() : FundSortCode.S0.toString();
                break;
            case Yield1Month:
                ret = asc ? FundSortCode.M1A.toString() : FundSortCode.M1D.toString();
                break;
            case Yield3Month:
                ret = asc ? FundSortCode.M3A.toString() : FundSortCode.M3D.toString();
                break;
            case Yield6Month:
                ret = asc ? FundSortCode.M6A.toString() : FundSortCode.M6D.toString();
                break;
            case Yield1Year:
                ret = asc ? FundSortCode.M12A.toString() : FundSortCode.M12D.toString();
                break;
            case YieldThisYear:
                ret = asc ? FundSortCode.TYA.toString() : FundSortCode.TYD.toString();
                break;
            case CGSRating3Year:
                ret = asc ? FundSortCode.CGSRA.toString() : FundSortCode.CGSRD.toString();
                break;
            // Assets is the last mapped mode. A FundSortMode value added later also needs a case
            // here, or it falls back to DEFAUT without any error.
            case Assets:
                ret = asc ? FundSortCode.LASA.toString() : FundSortCode.LASD.toString();
                break;
        }
        return ret;
    }
}
