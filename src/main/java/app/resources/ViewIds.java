/*
 * Two groups of public static int fields with fixed starting values. They are not final, so they
 * are not compile-time constants: they cannot serve as switch case labels, and any code may
 * reassign them.
 */
package app.resources;

public abstract class ViewIds {
    /**
     * idUpperA through idUpperG hold consecutive values, each one above the previous.
     */
    public static int idUpperA = 2131296297;
    public static int idUpperB = 2131296298;
    public static int idUpperC = 2131296299;
    public static int idUpperD = 2131296300;
    public static int idUpperE = 2131296301;
    public static int idUpperF = 2131296302;
    public static int idUpperG = 2131296303;
    /**
     * idUpperH through idUpperP form a second consecutive run.
     */
    public static int idUpperH = 2131296712;
    public static int idUpperI = 2131296713;
    public static int idUpperJ = 2131296714;
    public static int idUpperK = 2131296715;
    public static int idUpperL = 2131296716;
    public static int idUpperM = 2131296717;
    public static int idUpperN = 2131296718;
    public static int idUpperO = 2131296719;
    public static int idUpperP = 2131296720;
    /**
     * idUpperQ is two above idUpperP rather than one; idUpperQ through idUpperS are consecutive.
     */
    public static int idUpperQ = 2131296722;
    public static int idUpperR = 2131296723;
    public static int idUpperS = 2131296724;

    /**
     * idLowerA through idLowerZ are consecutive, and idLowerZ is exactly one below idUpperA.
     */
    public static int idLowerA = 2131296271;
    public static int idLowerB = 2131296272;
    public static int idLowerC = 2131296273;
    public static int idLowerD = 2131296274;
    public static int idLowerE = 2131296275;
    public static int idLowerF = 2131296276;
    public static int idLowerG = 2131296277;
    public static int idLowerH = 2131296278;
    public static int idLowerI = 2131296279;
    public static int idLowerJ = 2131296280;
    public static int idLowerK = 2131296281;
    public static int idLowerL = 2131296282;
    public static int idLowerM = 2131296283;
    public static int idLowerN = 2131296284;
    public static int idLowerO = 2131296285;
    public static int idLowerP = 2131296286;
    public static int idLowerQ = 2131296287;
    public static int idLowerR = 2131296288;
    public static int idLowerS = 2131296289;
    public static int idLowerT = 2131296290;
    public static int idLowerU = 2131296291;
    public static int idLowerV = 2131296292;
    public static int idLowerW = 2131296293;
    public static int idLowerX = 2131296294;
    public static int idLowerY = 2131296295;
    public static int idLowerZ = 2131296296;

}
