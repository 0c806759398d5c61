/**
 * Converts a day number into Vietnamese lunar-calendar data and almanac text, and keeps every
 * result in public static fields. setDate drives the work: it works out the day's stem, branch and
 * 28-star index, folds the day number onto the span of the built-in year table, and gets the solar
 * date from DateConverter. It then has loadYearData pick the year row by binary search, and
 * setMonthDetails walks that row's month lengths and hands the month it finds to setMonthInfo.
 * Callers read fields such as dayCanChi, monthSummary and yearCanChi after setDate, and each call
 * overwrites the previous day's values, so concurrent callers would share one set of fields. The
 * other public methods (season names, nap am, life stages, fate texts, hoàng đạo text) are lookups
 * over the static tables, and some of them also set the colour fields.
 */
public final class LunarCalendar {

    /**
     * Reset to false at the start of each loadYearData call and set true only when a table row
     * holds the folded day; setDate then takes the month path, otherwise it fills the year names
     * from solarYear and clears the month fields.
     */
    public static boolean inLunarTable=false;                                                                   //Ngay co nam trong bang lich am hay khong?
    /**
     * solarDay, solarMonth and solarYear come from computeSolarDate on the unfolded day number;
     * monthLength is 29 or 30, written by setMonthInfo from the month type.
     */
    public static int solarDay,solarMonth,solarYear,monthLength;
    /**
     * leapInfo is rebuilt by loadYearData and stays empty in a year with no leap month; napAm is
     * overwritten by every getNapAmName call; starLine and starMeaning are set by setDate from the
     * 28-star index.
     */
    public static String leapInfo="",yearStemName="",yearBranchName="",napAm,starLine,starMeaning ;

    //Lich duong
    public static String weekdayNames[] = {"Thứ 2","Thứ 3","Thứ 4","Thứ 5","Thứ 6","Thứ 7","C.Nhật"}; //Ten cac ngay trong tuan
    /**
     * Scratch row rewritten by getHoangDaoText as earthlyBranchOrder rotated by an even number of
     * places; until a call with a day in 0..11 it holds only empty strings, so no branch name
     * matches it.
     */
    public static String shiftedBranches[]={"","","","","","","","","","","",""};                               //Ten dia chi tham chieu
    /**
     * Indexed by the position found in shiftedBranches; getHoangDaoText labels positions 0, 1, 4,
     * 5, 7 and 10 Hoàng đạo and the rest Hắc đạo.
     */
    public static String dayStarNames[]={                                                                       //Ten cac ngay theo bo sao ngay
            "Thanh Long","Minh Đường","Thiên Hình","Chu Tước", "Kim Quĩ", "Thiên Đức","Bạch Hổ","Ngọc Đường", "Thiên Lao","Nguyên Vũ","Tư Mệnh","Câu Trần"
    };
    /**
     * Parallel to dayStarNames: entry i explains star i.
     */
    public static String dayStarMeanings[]={                                                                    //Nghia ten bo sao ngay
            "Thiên Quý","Quý Nhân","Lợi việc quân","Thiên Tụng", "Phúc Đức", "Bảo Quang","Thiên Sát","Thiên Khai", "Trấn Thần","Thiên Ngục","Phương Liên","Địa Ngục"
    };
    /**
     * getHoangDaoText sets firstColor (long text) or secondColor (short text), and getStarName
     * sets starColor; each becomes 0xFF09FF for a favourable result and 0xFFFFFF otherwise.
     */
    public static int firstColor=0xB300,secondColor=0xB300,starColor=0xB300;
    /**
     * Starts at Mậu rather than Giáp so that a day number taken modulo 10 indexes it directly, as
     * setDate does; year and month stems from the table are indices into this array too.
     */
    public static String heavenlyStems[]={"Mậu","Kỷ","Canh","Tân","Nhâm","Quý","Giáp","Ất","Bính","Đinh"};
    /**
     * Starts at Dần so that index 0 is the branch of the first lunar month; setMonthInfo uses the
     * zero-based month directly as the branch index.
     */
    public static String earthlyBranches[]={"Dần","Mão","Thìn","Tị","Ngọ","Mùi","Thân","Dậu","Tuất","Hợi","Tý","Sửu"};
    /**
     * Giáp-first order; getNapAmName and getLifeStage match stem names against it, so its
     * spellings must equal those in heavenlyStems.
     */
    public static String stemOrder[]={"Giáp","Ất","Bính","Đinh","Mậu","Kỷ","Canh","Tân","Nhâm","Quý"};// Ten Can
    /**
     * Tý-first order, the same names as earthlyBranches shifted by two places; getNapAmName pairs
     * it with stemOrder and getHoangDaoText rotates it.
     */
    public static String earthlyBranchOrder[]={"Tý","Sửu","Dần","Mão","Thìn","Tị","Ngọ","Mùi","Thân","Dậu","Tuất","Hợi"};// Ten Chi
    /**
     * Index 0 is the first month; setMonthInfo and loadYearData look names up by zero-based month.
     */
    public static String lunarMonthNames[]={"Giêng","Hai","Ba","Tư","Năm","Sáu","Bảy","Tám","Chín","Mười","Một","Chạp"};    //Ten cac thang
    /**
     * Sixty values from 0 to 4, given in equal pairs, so positions 2k and 2k+1 always share a
     * value.
     */
    public static int sixtyCycleTable[]={0,0,3,3,1,1,4,4,0,0,3,3,2,2,4,4,0,0,1,1,2,2,4,4,3,3,1,1,2,2,0,0,3,3,1,1,4,4,0,0,3,3,2,2,4,4,0,0,1,1,2,2,                 4,4,3,3,1,1,2,2};                                                                                        //Bang hanh nap am cua 60 can chi
    /*
     * Cung vong Trang Sinh
     */
    private static String lifeStageTable[][]={
            {"Tuyệt","Thai","Dưỡng","Trường sinh","Mộc dục","Quan đới","Lâm quan","Đế vượng",
                    "Suy","Bệnh","Tử","Mộ"
            },                          //Cac giai doan
            {"trống không, chưa có gì","thai nghén, nẩy mầm","hình thành, nuôi dưỡng","trưởng thành","Uốn nắn, giáo dưỡng",             //Dien giai cac giai doan
                    "ra hoa kết trái","gánh vác việc chung","phát đạt, thịnh vượng","hết thịnh đến suy giảm","phát sinh bệnh tật",
                    "chết","chôn dưới mộ, kết thúc"
            }
    };
    /**
     * Indexed by nineStarIndex, which describeMaleFate computes as (age − 1) mod 9.
     */
    public static String nineStarNamesMale[]={"La Hầu","Thổ Tú","Thủy Diệu","Thái Bạch","Thái Dương","Vân Hán","Kế Đô","Thái Âm","Mộc Đức"};//Ten cac sao chieu mang
    /**
     * The same nine names in another order, read with the same index by describeFemaleFate, so one
     * age gets a different star here.
     */
    public static String nineStarNamesFemale[]={"Kế Đô","Vân Hán","Mộc Đức","Thái Âm","Thổ Tú","La Hầu","Thái Dương","Thái Bạch","Thủy Diệu"};//Ten cac sao chieu mang
    /*
     * Cac bang tra chi so vong Truong sinh theo can
     */
    private static int palaceIndexA[]={6,7,8,9,10,11,0,1,2,3,4,5},palaceIndexB[]={3,4,5,6,7,8,9,10,11,0,1,2},palaceIndexC[]={0,1,2,3,4,5,6,7,8,9,10,11},palaceIndexD[]={9,10,11,0,1,2,3,4,5,6,7,8},palaceIndexE[]={10,9,8,7,6,5,4,3,2,1,0,11},palaceIndexF[]={7,6,5,4,3,2,1,0,11,10,9,8},palaceIndexG[]={1,0,11,10,9,8,7,6,5,4,3,2},palaceIndexH[]={4,3,2,1,0,11,10,9,8,7,6,5};
    /**
     * Thirteen slots, one per month of a year including a possible leap month; setMonthInfo writes
     * {1-based month number, type code} into the slot of the current month.
     */
    public static int leapMonthTable[][]={{1,-1},{2,0},{3,0},{4,0},{5,0},{6,0},{7,0},{8,0},{9,-1},{10,-1},{11,0},{12,0},{13,0}}; //Bang kieu cac thang trong nam

    /**
     * Khai tung bien phuc vu cho viec xem ngay
     */
    public static int yearHeader[]={0,0,0,0};
    /**
     * Filled by loadYearData from table columns 4 to 17: entries 0–11 are the month lengths, 12
     * the leap month length (0 if none), and 13 the 1-based month after which the leap month falls
     * (0 if none). It keeps the last row's values when no row is found.
     */
    public static int yearInfo[]=new int[14];
    public static String monthSummary="";
    /**
     * Set by setDate as the day number modulo 10 and 12, always in 0..9 and 0..11, even for
     * negative day numbers.
     */
    public static int dayStem,dayBranch;
    /**
     * Computed as (first month's stem + zero-based month) mod 10; a leap month gets the same stem
     * as the month it repeats.
     */
    public static int monthStem;                                                                                //Can cua thang (chi so heavenlyStems)
    /**
     * Both pendingIndex fields are reset to -1 by setDate; yearStemIndex and yearBranchIndex index
     * heavenlyStems and earthlyBranches; leapMonthIndex copies yearInfo[13].
     */
    public static int pendingIndex=0,pendingIndex2,yearStemIndex,yearBranchIndex,leapMonthIndex=0;
    /**
     * dayInMonth is 1-based; monthIndex is the zero-based regular month, shared by a month and its
     * leap repeat; lunarMonthIdx counts the leap month as its own slot (0..12); starIndex is
     * 0..27.
     */
    public static int dayInMonth,monthIndex,lunarMonthIdx,starIndex;
    /**
     * Set by setDate and setMonthDetails; getHoangDaoText reads dayCanChi, so setDate has to run
     * before it.
     */
    public static String yearCanChi,monthLabel,monthCanChi,unusedString,dayCanChi="",hourPillar="";

    /*
     * Tra ve 1 hoac 0 tuy theo cap hanh (can, chi), -1 neu khong lien quan
     */
    public static int elementRelation(int can,int chi)
    {
        // The result stays -1 unless one of the two branch values listed for the stem matches; the
        // two values differ in each case, so at most one assignment runs. Example: can 3 with chi
        // 4 gives 1, with chi 0 gives 0, with chi 2 gives -1.
        int t=-1;
        switch(can)
        {
            case 0:
                if(chi==2)
                {
                    t=1;
                }
                if(chi==1)
                {
                    t=0;
                }
                break;
            case 1:
                if(chi==3)
                {
                    t=1;
                }
                if(chi==4)
                {
                    t=0;
                }
                break;
            case 2:
                if(chi==1)
                {
                    t=1;
                }
                if(chi==3)
                {
                    t=0;
                }
                break;
            case 3:
                if(chi==4)
                {
                    t=1;
                }
                if(chi==0)
                {
                    t=0;
                }
                break;
            case 4:
                if(chi==0)
                {
                    t=1;
                }
                if(chi==2)
                {
                    t=0;
                }
                break;
            // Any can outside 0..4 gives -1, whatever chi is.
            default:
                break;
        }
        return t;
    }
 
         /*
          * Mo ta Kim lau, sao chieu mang va tam tai theo tuoi
          * canchi: tuoi, nam: chi cua nam
          */
        public static String describeMaleFate(int canchi,int nam) {
        boolean tamTai;
        int nineStarIndex=-1,kimLauIndex=-1;
        // Ages under 10 give an empty text before any table is read.
        tamTai=false;if(canchi<10){return "";}
        // Equals (canchi − 1) mod 9 for a positive age: canchi 25 gives 25 % 9 = 7, then (7 + 8) %
        // 9 = 6, the star Kế Đô.
        nineStarIndex=(canchi%9 + 8 )%9;
        // Same formula as getKimLauType. For canchi 25: 7 + 7 − 7/5 = 13, and 13 % 8 = 5, which is
        // odd, so there is no Kim lâu. The integer division subtracts one once the remainder
        // reaches 5, so remainders 4 and 5 both land on 3.
        kimLauIndex=(canchi%9 + 7 - canchi%9/5)%8;
        // Moves nam back two places, turning a Tý-first branch index into the Dần-first index the
        // tam tai table uses (nam 2, "Dần" in earthlyBranchOrder, becomes 0); the year to test
        // comes from CalendarCanvas.yearBranchIndex, not from this class's field.
        tamTai=isTamTai((nam  - 2 + 12)%12
                , CalendarCanvas.yearBranchIndex
        );
        /* Kim lau*/
        String marriagePromise = getKimLauType(canchi);
        String starName = nineStarNamesMale[nineStarIndex];
        String kimLauText="";
        // Even indices (0, 2, 4, 6) are the Kim lâu entries of getKimLauType's table and odd ones
        // are the permitted-build entries, so marriagePromise appears only in the Kim lâu text.
        if(kimLauIndex%2==0){
            kimLauText ="+ Bị "+marriagePromise+ ", tránh làm nhà.\n ";
        }else{
            kimLauText ="+ Không bị Kim lâu.\n ";
        }
        String s3 = ""; // Mo ta sao chieu mang
        // Indices 0, 3 and 6 (La Hầu, Thái Bạch, Kế Đô) give the bad-star text; 8, 4 and 7 are
        // very good, and 1, 2 and 5 moderately good.
        if(nineStarIndex % 3==0)
        {
            s3 = kimLauText + "+ Bị chiếu bởi sao " + starName + ", sao mạng rất xấu.\n Nếu không bị Kim lâu cũng tránh làm nhà, tránh hôn nhân.\n ";
        }
        else
        {
            s3 = kimLauText + "+ Được chiếu bởi sao " + starName;
            if(nineStarIndex == 8 || nineStarIndex == 4 || nineStarIndex == 7)s3 += " Sao mạng rất tốt. ";
            else s3 += ", sao mạng tốt vừa phải. ";
        }
        /* Tam tai */
        s3 = s3 + (tamTai ? "+ Bị tam tai.\n Nếu không bị Kim lâu cũng tránh làm nhà, tránh hôn nhân, thận trọng trong kinh doanh.\n " : "");
        // The parts are joined in a fixed order: Kim lâu, then the star, then tam tai only when it
        // applies.
        return s3;
    }
        /*
          * Mo ta Kim lau, sao chieu mang va tam tai theo tuoi (ban ngan)
          * canchi: tuoi, nam: chi cua nam
          */
        public static String describeFemaleFate(int canchi,int nam)
        {
                boolean tamTai;
                int nineStarIndex=-1;
                int kimLauIndex=-1;
                // Same age cut-off and index formulas as describeMaleFate; only the star table and
                // the texts differ.
                tamTai = false;if(canchi<10) return "";
                nineStarIndex=(canchi%9 + 8 )%9;
                kimLauIndex=(canchi%9 + 7 - canchi%9/5)%8;
                // Same two-place shift and the same CalendarCanvas year branch as the male
                // version.
                tamTai=isTamTai((nam  - 2 + 12)%12
                        , CalendarCanvas.yearBranchIndex
                );
                /* Kim lau*/
                String kimLauType=getKimLauType(canchi);
                String starName=nineStarNamesFemale[nineStarIndex];
                String kimLauText="";
                if(kimLauIndex%2==0){
                    kimLauText ="+ Bị "+kimLauType+", tránh làm nhà. ";
                }else{
                    kimLauText ="+ Không bị Kim lâu. ";
                }
                String s3 = ""; // Mo ta sao chieu mang
                // Bad stars are indices 0, 5 and 7 (Kế Đô, La Hầu, Thái Bạch), very good stars 2,
                // 3 and 6, and moderate ones 1, 4 and 8.
                if(nineStarIndex == 0 || nineStarIndex == 5 || nineStarIndex == 7)
                {
                    s3 = kimLauText + "+ Bị chiếu bởi sao " + starName + " Sao mạng rất xấu. Nếu không bị Kim lâu cũng tránh làm nhà, hôn nhân. ";
                }
                else
                {
                    s3 = kimLauText + "+ Được chiếu bởi sao " + starName + ", ";
                    if(nineStarIndex == 2 || nineStarIndex == 3 || nineStarIndex == 6) s3 += "sao mạng rất tốt. ";
                    else s3 += "sao mạng tốt vừa phải. ";
                }
                /* Tam tai */
                s3 = s3 + (tamTai ? "+ Bị tam tai. Nếu không bị Kim lâu cũng tránh làm nhà, hôn nhân, thận trọng trong kinh doanh. " : "");
                // Built like the male text but without line breaks inside the fragments.
                return s3;

        }
        /*
         * Kiem tra tam tai theo bang
         */
        private static boolean isTamTai(int birthBranch,int shownBranch){
        // first of the three Tam tai years for birthBranch (0 = Dần), the year's shownBranch in the same order
        int firstYear[]={6,3,0,9,6,3,0,9,6,3,0,9};
        // True when shownBranch is the listed first year or one of the two after it, counted round
        // the twelve branches. Example: birthBranch 0 lists 6, so shownBranch 6, 7 and 8 give true
        // and 9 gives false. Adding 12 keeps the difference non-negative for shownBranch in 0..11.
        if((shownBranch - firstYear[birthBranch] + 12) % 12 < 3)
            return true;
        else
            return false;
    }
        /**
         * Picks one of eight labels by the same index the fate methods compute, so an even index
         * always names a Kim lâu kind and an odd index a permitted build.
         */
        private static String getKimLauType(int canchi){
        // Ages under 10 give an empty label, matching the callers' early return.
        if(canchi<10) return "";
        // Kim lâu kinds and permitted builds alternate in the array, which is why callers test the
        // index for evenness.
        String kimLauTypes[]={
                "Kim lâu thân - Làm nhà hại chồng","Làm nhà được",
                "Kim lâu thê - Làm nhà hại vợ","Làm nhà tốt",
                "Kim lâu tử - Làm nhà hại con","Làm nhà tốt vừa",
                "Kim lâu lục súc - Làm nhà hại gia cầm","Làm nhà tốt nhất"
        };
        // lunar age counted round the hand from Khôn (1), 5 in the centre, 9 on Ly: age % 9 = 1, 3, 6, 8 is Kim lâu
        return kimLauTypes[(canchi%9 + 7 - canchi%9/5) % 8];
    }

    /**
     * Finds the position i in the sixty-step cycle with stem i % 10 == day and branch i % 12 == s,
     * and returns it moved forward 14 places modulo 60. Because i % 10 and i % 12 have the same
     * parity, a day and s of different parity, or values out of range, match nothing and give -1.
     * Example: day 2 with s 4 matches i = 52 and returns 66 % 60 = 6.
     */
    public static int findSexagenaryIndex(int day,int s)
    {
        int index=-1;
        for(int i=0;i<60;i++)
        {
            if(i%10 == day && i%12 == s)
            {
                // Within 0..59 a matching i is unique, so breaking on the first hit loses nothing.
                index=(i+14)%60;
                break;
            }
        }
        return index;
    }

    /*
     * Tinh giai doan vong Truong sinh
     * year: chi so can xet
     * term: moc giam chi so (0: khong giam)
     * element: ten can
     */
    public static String getLifeStage(int year, int term, String element) {
        // After the optional decrement, year must be 0..11 because it indexes twelve-entry tables;
        // term only matters when it is positive.
        int offset = year;
        // With term 5, year 7 becomes 6 and year 4 stays 4.
        if (term > 0) {
            if (year >= term)
                offset = year - 1; //Giam chi so di 1
        }
        // Stays 0 (Tuyệt) when element matches none of the ten stem names.
        int index = 0;//Tuyet
        // Each test compares the whole name and at most one matches. Stems at even positions of
        // stemOrder (Giáp, Bính/Mậu, Canh, Nhâm) read the ascending tables A–D, and those at odd
        // positions (Ất, Đinh/Kỷ, Tân, Quý) read the descending tables E–H.
        if (element.compareTo(stemOrder[0]) == 0) index = palaceIndexA[offset]; //Giap
        if (element.compareTo(stemOrder[2]) == 0 ||
                element.compareTo(stemOrder[4]) == 0) index = palaceIndexB[offset]; //Bính, Mậu
        if (element.compareTo(stemOrder[6]) == 0) index = palaceIndexC[offset]; //Canh
        if (element.compareTo(stemOrder[8]) == 0) index = palaceIndexD[offset]; //Nhâm
        if (element.compareTo(stemOrder[1]) == 0) index = palaceIndexF[offset]; //Ất
        if (element.compareTo(stemOrder[3]) == 0 ||
                element.compareTo(stemOrder[5]) == 0) index = palaceIndexE[offset]; //Đinh, Kỷ
        if (element.compareTo(stemOrder[7]) == 0) index = palaceIndexG[offset]; //Tân
        if (element.compareTo(stemOrder[9]) == 0) index = palaceIndexH[offset]; //Quý
        // Example: element "Canh", year 3, term 0 reads palaceIndexC[3] = 3 and gives "Trường sinh
        // (Giai đoạn trưởng thành)".
        return lifeStageTable[0][index]+ " (Giai đoạn "+lifeStageTable[1][index]+")";
    }

    /*
     * Tinh cac thong tin am lich cua so ngay julianDay
     */
    public static void setDate(int julianDay) {
        int tableDay;
        // The second modulo keeps the index in 0..9 for negative day numbers: -3 % 10 is -3, and
        // (−3 + 10) % 10 = 7.
        dayStem = (julianDay % 10 + 10) % 10;
        dayBranch = (julianDay % 12 + 12) % 12;
        // Kept in 0..27 by the double modulo; getStarName also sets starColor as a side effect.
        starIndex = ((julianDay - 4) % 28 + 28) % 28;
        if(starIndex>=0){
            starLine ="Sao "+getStarName(starIndex);
            starMeaning =getStarMeaning(starIndex);
        }
        // Built from the Mậu-first and Dần-first tables, whose order matches the remainders of the
        // day number.
        dayCanChi = heavenlyStems[dayStem] + " " + earthlyBranches[dayBranch];
        //Quy ve chu ky 43823 ngay cua bang lich am
        if (julianDay >= 697288)
            tableDay = (julianDay - 697288) % 43823 + 697288;
        else
            tableDay = 741111 - (697288 - julianDay) % 43823;

        //Tinh am lich
        computeSolarDate(julianDay);
        // tableDay is julianDay folded onto the table. Days at or after 697288 are reduced modulo
        // 43823 (741111 − 697288) and counted from 697288; earlier days are counted back from
        // 741111. Days 43823 apart therefore share a lunar date: 741116 folds to 697293. The solar
        // date above uses the unfolded julianDay. loadYearData must run before setMonthDetails,
        // which reads yearHeader and yearInfo.
        loadYearData(tableDay);

        // Both are reset to -1 on every call.
        pendingIndex=-1;
        pendingIndex2=-1;
        if (inLunarTable)
            setMonthDetails(yearHeader[2],
                    yearHeader[3], yearHeader[0], tableDay);
        else {
            // Outside the table the month fields are cleared, and the year's stem and branch come
            // from the solar year instead.
            monthLabel = "";monthCanChi = "";dayInMonth=0;
            // The offsets line the solar year up with the Mậu-first and Dần-first tables: year
            // 2000 gives 2022 % 10 = 2, Canh, and 2006 % 12 = 2, Thìn.
            int i1 = ((solarYear + 22) % 10 + 10) % 10;
            int i2 = ((solarYear + 6) % 12 + 12) % 12;
            yearCanChi = heavenlyStems[i1] + " "+ earthlyBranches[i2];
            yearStemIndex=i1;
            yearBranchIndex=i2;
            napAm = getNapAmName(heavenlyStems[i1] + " "+earthlyBranches[i2]);
            // Returns without touching monthIndex, lunarMonthIdx or leapMonthTable, which keep the
            // previous day's values.
            return;
        }
    }

    /**
     * Doi so ngay sang nam/thang/ngay
     */
    private static void computeSolarDate(int day)
    {
        int ai[];
        // The day number is shifted by 1721424 before DateConverter reads it; the returned array
        // holds day, month and year in that order.
        ai=DateConverter.dateFromJulianDay(day+1721424);
        solarDay=ai[0];solarMonth=ai[1];solarYear=ai[2];
    }

    /**
     * Tra bang lich am de lay thong tin nam chua ngay tableDay
     */
    private static void loadYearData(int tableDay) {
        int j;
        // Each row is one lunar year: start day, length, stem index (heavenlyStems), branch index
        // (earthlyBranches), twelve month lengths, leap month length, and the month after which
        // the leap month falls. Rows are contiguous and ascending (697288 + 354 = 697642 starts
        // the next row), and each length equals the sum of its thirteen month columns. findYearRow
        // and setMonthDetails both rely on these rules.
        int as[][] = {
                //Ngay bat dau, so ngay trong nam, can, chi, so ngay 12 thang, so ngay thang nhuan, thang nhuan
                {697288, 354, 2, 8, 29, 30, 29, 29, 30, 29, 30, 29, 30, 30, 30, 29, 0, 0},
                {697642, 384, 3, 9, 30, 29, 30, 29, 29, 30, 29, 30, 30, 29, 30, 30, 29, 6},
                {698026, 354, 4, 10, 30, 29, 30, 29, 29, 30, 29, 29, 30, 30, 29, 30, 0, 0},
                {698380, 354, 5, 11, 30, 30, 29, 30, 29, 29, 30, 29, 29, 30, 29, 30, 0, 0},
                {698734, 384, 6, 0, 30, 30, 29, 30, 29, 29, 30, 29, 30, 29, 29, 30, 30, 5},
                {699118, 354, 7, 1, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29, 29, 0, 0},
                {699472, 355, 8, 2, 30, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29, 0, 0},
                {699827, 384, 9, 3, 30, 29, 30, 29, 30, 30, 29, 30, 30, 29, 30, 29, 29, 2},
                {700211, 355, 0, 4, 30, 29, 29, 30, 29, 30, 29, 30, 30, 29, 30, 30, 0, 0},
                {700566, 384, 1, 5, 29, 30, 29, 29, 30, 29, 29, 30, 29, 30, 30, 30, 30, 7},
                {700950, 354, 2, 6, 29, 30, 29, 29, 30, 29, 29, 30, 30, 29, 30, 30, 0, 0},
                {701304, 354, 3, 7, 30, 29, 30, 29, 29, 30, 29, 29, 30, 29, 30, 30, 0, 0},
                {701658, 384, 4, 8, 30, 29, 30, 30, 29, 30, 29, 29, 30, 29, 30, 30, 29, 5},
                {702042, 354, 5, 9, 29, 30, 30, 29, 30, 29, 30, 29, 29, 30, 29, 30, 0, 0},
                {702396, 355, 6, 10, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 0, 0},
                {702751, 384, 7, 11, 29, 29, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 30, 4},
                {703135, 354, 8, 0, 29, 29, 30, 29, 30, 29, 30, 30, 29, 30, 30, 29, 0, 0},
                {703489, 355, 9, 1, 30, 29, 29, 30, 29, 30, 29, 30, 29, 30, 30, 30, 0, 0},
                {703844, 384, 0, 2, 29, 30, 29, 30, 29, 29, 30, 29, 30, 30, 30, 30, 29, 2},
                {704228, 354, 1, 3, 29, 30, 29, 29, 30, 29, 29, 30, 29, 30, 30, 30, 0, 0},
                {704582, 383, 2, 4, 29, 30, 30, 29, 29, 30, 29, 30, 29, 30, 30, 29, 29, 6},
                {704965, 354, 3, 5, 30, 30, 29, 30, 29, 30, 29, 29, 30, 29, 30, 29, 0, 0},
                {705319, 355, 4, 6, 30, 30, 30, 29, 30, 29, 30, 29, 29, 30, 29, 30, 0, 0},
                {705674, 384, 5, 7, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29, 29, 30, 30, 5},
                {706058, 355, 6, 8, 29, 30, 29, 30, 29, 30, 30, 29, 30, 30, 29, 30, 0, 0},
                {706413, 354, 7, 9, 29, 29, 30, 29, 30, 29, 30, 30, 29, 30, 30, 29, 0, 0},
                {706767, 384, 8, 10, 30, 29, 29, 29, 29, 30, 30, 29, 30, 30, 30, 29, 30, 3},
                {707151, 354, 9, 11, 30, 29, 29, 30, 29, 29, 30, 29, 30, 30, 30, 29, 0, 0},
                {707505, 384, 0, 0, 30, 30, 29, 29, 30, 29, 29, 29, 30, 30, 29, 30, 30, 7},
                {707889, 354, 1, 1, 30, 30, 29, 29, 30, 29, 29, 30, 29, 30, 29, 30, 0, 0},
                {708243, 354, 2, 2, 30, 30, 29, 30, 29, 30, 29, 29, 30, 29, 30, 29, 0, 0},
                {708597, 384, 3, 3, 30, 30, 29, 30, 30, 29, 29, 29, 30, 29, 30, 29, 30, 6},
                {708981, 355, 4, 4, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29, 30, 0, 0},
                {709336, 354, 5, 5, 29, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29, 0, 0},
                {709690, 385, 6, 6, 30, 29, 30, 29, 29, 30, 29, 30, 30, 29, 30, 30, 30, 4},
                {710075, 354, 7, 7, 29, 29, 30, 29, 29, 30, 29, 30, 30, 30, 29, 30, 0, 0},
                {710429, 354, 8, 8, 30, 29, 29, 30, 29, 29, 30, 29, 30, 30, 29, 30, 0, 0},
                {710783, 384, 9, 9, 30, 30, 29, 30, 29, 29, 30, 29, 30, 29, 30, 30, 29, 2},
                {711167, 354, 0, 10, 30, 29, 30, 29, 30, 29, 29, 30, 29, 30, 29, 30, 0, 0},
                {711521, 384, 1, 11, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 7},
                {711905, 354, 2, 0, 29, 30, 30, 29, 30, 30, 29, 29, 30, 29, 30, 29, 0, 0},
                {712259, 355, 3, 1, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29, 30, 0, 0},
                {712614, 384, 4, 2, 29, 30, 29, 30, 29, 29, 30, 30, 29, 30, 29, 30, 30, 5},
                {712998, 354, 5, 3, 29, 30, 29, 29, 30, 29, 30, 30, 30, 29, 30, 29, 0, 0},
                {713352, 355, 6, 4, 30, 29, 30, 29, 29, 30, 29, 30, 30, 29, 30, 30, 0, 0},
                {713707, 384, 7, 5, 29, 30, 29, 29, 29, 30, 29, 30, 29, 30, 30, 30, 30, 3},
                {714091, 354, 8, 6, 29, 30, 29, 30, 29, 29, 30, 29, 30, 29, 30, 30, 0, 0},
                {714445, 383, 9, 7, 30, 29, 30, 29, 30, 29, 29, 30, 30, 29, 30, 29, 29, 8},
                {714828, 355, 0, 8, 30, 30, 30, 29, 30, 29, 29, 30, 29, 30, 29, 30, 0, 0},
                {715183, 354, 1, 9, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 0, 0},
                {715537, 384, 2, 10, 30, 29, 30, 29, 30, 30, 30, 29, 30, 29, 30, 29, 29, 6},
                {715921, 355, 3, 11, 30, 29, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 0, 0},
                {716276, 354, 4, 0, 29, 30, 29, 29, 30, 29, 30, 30, 29, 30, 30, 29, 0, 0},
                {716630, 384, 5, 1, 30, 29, 30, 29, 30, 29, 30, 29, 30, 30, 30, 29, 29, 4},
                {717014, 355, 6, 2, 30, 29, 30, 29, 29, 30, 29, 30, 29, 30, 30, 30, 0, 0},
                {717369, 353, 7, 3, 29, 30, 29, 30, 29, 29, 30, 29, 29, 30, 30, 29, 0, 0},
                {717722, 384, 8, 4, 30, 30, 30, 30, 29, 29, 30, 29, 29, 30, 30, 29, 29, 3},
                {718106, 354, 9, 5, 30, 30, 29, 30, 30, 29, 29, 30, 29, 30, 29, 29, 0, 0},
                {718460, 384, 0, 6, 30, 30, 29, 30, 30, 29, 30, 30, 29, 30, 29, 29, 29, 7},
                {718844, 355, 1, 7, 30, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29, 0, 0},
                {719199, 355, 2, 8, 30, 29, 29, 30, 29, 30, 30, 29, 30, 30, 29, 30, 0, 0},
                {719554, 384, 3, 9, 29, 30, 29, 29, 30, 30, 29, 30, 30, 30, 29, 30, 29, 5},
                {719938, 354, 4, 10, 29, 30, 29, 29, 30, 29, 30, 29, 30, 30, 29, 30, 0, 0},
                {720292, 354, 5, 11, 30, 29, 30, 29, 29, 30, 29, 29, 30, 30, 29, 30, 0, 0},
                {720646, 384, 6, 0, 30, 30, 29, 30, 29, 30, 29, 29, 30, 29, 30, 30, 29, 4},
                {721030, 354, 7, 1, 30, 29, 30, 30, 29, 29, 30, 29, 29, 30, 29, 30, 0, 0},
                {721384, 384, 8, 2, 30, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 8},
                {721768, 354, 9, 3, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29, 29, 0, 0},
                {722122, 355, 0, 4, 30, 29, 30, 30, 29, 30, 29, 30, 30, 29, 30, 29, 0, 0},
                {722477, 384, 1, 5, 29, 30, 29, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 6},
                {722861, 355, 2, 6, 30, 29, 29, 30, 29, 30, 29, 30, 30, 29, 30, 30, 0, 0},
                {723216, 354, 3, 7, 29, 30, 29, 29, 30, 29, 29, 30, 30, 29, 30, 30, 0, 0},
                {723570, 384, 4, 8, 30, 29, 30, 29, 30, 29, 29, 30, 29, 30, 30, 30, 29, 4},
                {723954, 354, 5, 9, 30, 29, 30, 29, 29, 30, 29, 29, 30, 29, 30, 30, 0, 0},
                {724308, 354, 6, 10, 30, 29, 30, 29, 30, 29, 30, 29, 29, 30, 29, 30, 0, 0},
                {724662, 384, 7, 11, 30, 29, 30, 29, 30, 29, 30, 29, 29, 30, 29, 30, 30, 2},
                {725046, 354, 8, 0, 29, 30, 30, 29, 30, 30, 29, 30, 29, 29, 30, 29, 0, 0},
                {725400, 384, 9, 1, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29, 29, 30, 7},
                {725784, 355, 0, 2, 30, 29, 30, 29, 30, 29, 30, 30, 29, 30, 30, 29, 0, 0},
                {726139, 355, 1, 3, 30, 29, 29, 30, 29, 29, 30, 30, 29, 30, 30, 30, 0, 0},
                {726494, 384, 2, 4, 29, 30, 29, 29, 30, 29, 30, 29, 30, 30, 30, 30, 29, 5},
                {726878, 354, 3, 5, 29, 30, 29, 29, 30, 29, 29, 30, 29, 30, 30, 30, 0, 0},
                {727232, 354, 4, 6, 29, 30, 30, 29, 29, 30, 29, 29, 30, 29, 30, 30, 0, 0},
                {727586, 383, 5, 7, 29, 30, 30, 30, 29, 30, 29, 29, 30, 29, 30, 29, 29, 3},
                {727969, 355, 6, 8, 30, 30, 30, 29, 30, 29, 30, 29, 29, 30, 29, 30, 0, 0},
                {728324, 384, 7, 9, 29, 30, 30, 29, 30, 29, 30, 29, 29, 30, 29, 30, 30, 8},
                {728708, 354, 8, 10, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29, 0, 0},
                {729062, 355, 9, 11, 30, 29, 30, 29, 30, 29, 30, 29, 30, 30, 30, 29, 0, 0},
                {729417, 384, 0, 0, 30, 29, 29, 30, 29, 30, 30, 29, 30, 30, 29, 30, 29, 5},
                {729801, 354, 1, 1, 30, 29, 29, 30, 29, 29, 30, 29, 30, 30, 30, 29, 0, 0},
                {730155, 354, 2, 2, 30, 30, 29, 29, 30, 29, 29, 30, 29, 30, 30, 29, 0, 0},
                {730509, 384, 3, 3, 30, 30, 29, 30, 30, 29, 29, 30, 29, 30, 29, 30, 29, 4},
                {730893, 354, 4, 4, 30, 30, 29, 30, 29, 30, 29, 29, 30, 29, 30, 29, 0, 0},
                {731247, 355, 5, 5, 30, 30, 29, 30, 30, 29, 30, 29, 29, 30, 29, 30, 0, 0},
                {731602, 384, 6, 6, 29, 30, 30, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 2},
                {731986, 354, 7, 7, 29, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29, 0, 0},
                {732340, 384, 8, 8, 30, 29, 30, 29, 29, 30, 30, 30, 30, 29, 30, 29, 29, 7},
                {732724, 355, 9, 9, 30, 29, 30, 29, 29, 30, 29, 30, 30, 30, 29, 30, 0, 0},
                {733079, 354, 0, 10, 30, 29, 29, 30, 29, 29, 30, 29, 30, 29, 30, 30, 0, 0},
                {733433, 384, 1, 11, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 30, 29, 5},
                {733817, 354, 2, 0, 30, 29, 30, 29, 30, 29, 29, 30, 29, 30, 29, 30, 0, 0},
                {734171, 354, 3, 1, 30, 29, 30, 30, 29, 30, 29, 29, 30, 29, 30, 29, 0, 0},
                {734525, 384, 4, 2, 30, 29, 30, 30, 30, 29, 30, 29, 30, 29, 30, 29, 29, 4},
                {734909, 355, 5, 3, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 0, 0},
                {735264, 384, 6, 4, 29, 30, 29, 30, 29, 30, 29, 30, 30, 30, 29, 30, 29, 9},
                {735648, 354, 7, 5, 29, 30, 29, 29, 30, 29, 30, 30, 30, 29, 30, 29, 0, 0},
                {736002, 355, 8, 6, 30, 29, 30, 29, 29, 30, 29, 30, 30, 29, 30, 30, 0, 0},
                {736357, 384, 9, 7, 29, 30, 29, 30, 29, 29, 29, 30, 29, 30, 30, 30, 30, 6},
                {736741, 354, 0, 8, 29, 30, 29, 30, 29, 29, 30, 29, 30, 29, 30, 30, 0, 0},
                {737095, 354, 1, 9, 30, 29, 30, 29, 30, 29, 29, 30, 29, 29, 30, 30, 0, 0},
                {737449, 384, 2, 10, 29, 30, 30, 30, 30, 29, 29, 30, 29, 30, 29, 30, 29, 4},
                {737833, 354, 3, 11, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 0, 0},
                {738187, 355, 4, 0, 30, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 0, 0},
                {738542, 384, 5, 1, 29, 30, 29, 30, 30, 29, 30, 30, 29, 30, 29, 30, 29, 2},
                {738926, 354, 6, 2, 29, 30, 29, 29, 30, 29, 30, 30, 29, 30, 30, 29, 0, 0},
                {739280, 384, 7, 3, 30, 29, 30, 29, 29, 30, 30, 29, 30, 30, 30, 29, 29, 6},
                {739664, 354, 8, 4, 30, 29, 30, 29, 29, 30, 29, 29, 30, 30, 30, 29, 0, 0},
                {740018, 354, 9, 5, 30, 30, 29, 30, 29, 29, 30, 29, 29, 30, 30, 29, 0, 0},
                {740372, 384, 0, 6, 30, 30, 30, 29, 30, 29, 30, 29, 29, 30, 30, 29, 29, 5},
                {740756, 355, 1, 7, 30, 30, 29, 30, 29, 30, 29, 30, 29, 29, 30, 30, 0, 0},
                {741111, 354, 2, 8, 29, 30, 29, 30, 30, 29, 30, 29, 30, 29, 30, 29, 0, 0}
        };
        int days = as.length - 1;  //Chi so hang cuoi cua bang
        int yearRow = 0;
        inLunarTable = false;
        // One past the last table day: 741111 + 354 = 741465. setDate's folding keeps tableDay at
        // or below 741111, inside this range.
        int maxDateSpan = as[days][0] + as[days][1];
        int minDateSpan = as[0][0];
        // Out-of-range days skip the search and leave inLunarTable false.
        if (tableDay >= minDateSpan && tableDay <= maxDateSpan)
            yearRow = findYearRow(as, tableDay); //Co nam trong bang lich am
        else
            yearRow = -1;
        // On a hit the row is copied into yearHeader (columns 0–3) and yearInfo (columns 4–17);
        // setMonthDetails reads only these copies.
        if (yearRow >= 0) {
            inLunarTable = true;
            for (j = 0; j < 4; j++)  //Ngay bat dau, do dai, can, chi
            {
                yearHeader[j] = as[yearRow][j];
            }
            for (j = 4; j < 18; j++) //Thong tin cac thang am
            {
                yearInfo[j - 4] = as[yearRow][j];
            }
            // Cleared first so that a non-leap year does not keep the previous year's leap label.
            leapInfo="";
            // A leap length of 30 labels the leap month "(NĐ)" and 29 labels it "(NT)";
            // yearInfo[13] is 1-based, hence the −1.
            if (yearInfo[12] == 30){
                leapInfo = lunarMonthNames[yearInfo[13] - 1] + " (NĐ)"; //Neu co nhuan
            }
            if (yearInfo[12] == 29){
                leapInfo = lunarMonthNames[yearInfo[13] - 1] + " (NT)"; //Neu co nhuan
            }
        }
        // Runs even when no row was found, and then copies whatever yearInfo still holds.
        leapMonthIndex=yearInfo[13];  //So thu tu thang nhuan
    }

    /*
     * Tim hang cua bang chua ngay data bang tim kiem nhi phan
     * arr: mang can tim
     * data: du lieu can tim
     */
    private static int findYearRow(int arr[][], int data) {
        int start, end, index;

        start = 0;
        end = arr.length - 1;
        // Binary search over rows sorted by start day, each covering the half-open span [start,
        // start + length).
        index = (start + end) / 2;

        while (start <= end) { //Trong khoang tim kiem
            if (data >= arr[index][0] && data < arr[index][0] + arr[index][1]) //Da tim thay
                return index;
            // When the row ends after data, data lies in an earlier row, so the upper bound moves
            // below index; otherwise the row ends at or before data and the search moves right.
            if (arr[index][0] + arr[index][1] > data) //Neu data <  arr[index][0] +  arr[index][1]
                end = index - 1;
            else
                start = index + 1;
            index = (start + end) / 2;
        }
        // -1 when data lies in no row, for example the day right after the last row.
        return -1;
    }

    /*
     * Xac dinh thang am va ngay trong thang cua ngay jdn
     * initMonth, yearStart: chi so can, chi lay tu bang
     * dayOffset: ngay bat dau nam am
     */
    private static void setMonthDetails(int initMonth, int yearStart, int dayOffset, int jdn) {
        int j;
        int monthEnd = 0; //Ngay ket thuc cua thang dang xet
        int startIndex = 0;
        int leapMonthEnd = 0; //Ngay ket thuc cua thang nhuan
        // Stays 0 unless the year stem is in 0..9. Year stems five apart share the first month's
        // stem, all as heavenlyStems indices: Giáp/Kỷ years start at Bính (8), Ất/Canh at Mậu (0),
        // Bính/Tân at Canh (2), Đinh/Nhâm at Nhâm (4), and Mậu/Quý at Giáp (6).
        int firstMonthStem = 0;
        int monthType=0;     //Kieu thang

        // Starts at 1; the loops below overwrite it when jdn falls in a month.
        monthIndex = 1;
        // The range check guards the array reads; out-of-range indices leave the year fields as
        // the previous call set them.
        if (initMonth >= 0 && initMonth <= 9 && yearStart >= 0 && yearStart <= 11) {
            yearCanChi = heavenlyStems[initMonth] +" "+ earthlyBranches[yearStart];
            napAm = getNapAmName(heavenlyStems[initMonth] +" "+ earthlyBranches[yearStart]);
            yearStemName=heavenlyStems[initMonth];yearBranchName=earthlyBranches[yearStart];
            yearStemIndex=initMonth;yearBranchIndex=yearStart;
        }
        //Can cua thang Gieng
        if (initMonth == 6 || initMonth == 1) //Giap-Ky
            firstMonthStem = 8;    //Binh
        if (initMonth == 7 || initMonth == 2) //At-Canh
            firstMonthStem = 0;     //Mau
        if (initMonth == 8 || initMonth == 3) //Binh-Tan
            firstMonthStem = 2;     //Canh
        if (initMonth == 9 || initMonth == 4) //Dinh-Nham
            firstMonthStem = 4;     //Nham
        if (initMonth == 0 || initMonth == 5) //Mau-Quy
            firstMonthStem = 6;     //Giap


        // Non-zero means the leap month follows month number yearInfo[13] (1-based), that is
        // zero-based month nMonthOfYear0 − 1.
        int nMonthOfYear0 = yearInfo[13];  //Thang nhuan trong nam (0: khong co)
        // Month spans are half-open [startIndex, monthEnd), built by adding month lengths to the
        // year's first day.
        monthEnd = dayOffset;
        if (nMonthOfYear0 == 0) { //Nam khong co thang nhuan
            for (j = 0; j < 12; j++) {
                startIndex = monthEnd;
                monthEnd = monthEnd + yearInfo[j];
                // Example: for the year starting at 697288, month 0 covers 697288..697316 (29
                // days), so jdn 697320 falls in month 1 with dayInMonth 697320 − 697317 + 1 = 4.
                if (jdn >= startIndex && jdn < monthEnd) {
                    monthIndex = j;
                    dayInMonth = jdn - startIndex + 1;
                    // A 30-day month is full (type 0); any other length is short (−1).
                    if (yearInfo[j] == 30)
                        monthType = 0;
                    else
                        monthType = -1;
                    break;
                }
            }
            // monthIndex is always 0..11 here, since it starts at 1 and is only ever set from j.
            if (monthIndex >= 0 && monthIndex <= 11)
                setMonthInfo(monthIndex, firstMonthStem, monthType);
        } else { //Nam co thang nhuan
            // The months split into four groups: those before the leap month; the month the leap
            // repeats, together with the leap month itself; the month right after; and the rest.
            // monthEnd carries over from group to group.
            for (j = 0; j < 12; j++) {
                if (j < nMonthOfYear0 - 1) {
                    startIndex = monthEnd;
                    monthEnd = monthEnd + yearInfo[j];
                    if (jdn >= startIndex && jdn < monthEnd) {
                        monthIndex = j;
                        dayInMonth = jdn - startIndex + 1;
                        if (yearInfo[j] == 30)
                            monthType = 0;
                        else
                            monthType = -1;
                        setMonthInfo(monthIndex, firstMonthStem, monthType);
                        return;
                    }
                }
                // Month nMonthOfYear0 − 1 is followed directly by its leap repeat of yearInfo[12]
                // days, so leapMonthEnd marks where the next regular month begins.
                if (j == nMonthOfYear0 - 1) {
                    startIndex = monthEnd;
                    monthEnd = monthEnd + yearInfo[j];
                    leapMonthEnd = monthEnd + yearInfo[12];
                    if (jdn >= startIndex && jdn < monthEnd) {
                        monthIndex = j;
                        dayInMonth = jdn - startIndex + 1;
                        if (yearInfo[j] == 30)
                            monthType = 0;
                        else
                            monthType = -1;
                        setMonthInfo(monthIndex, firstMonthStem, monthType);
                        return;
                    }
                    // Inside the leap month, monthIndex keeps the repeated month's index and the
                    // type becomes 3 (30 days) or 2 (29 days), so setMonthInfo can tell the two
                    // apart.
                    if (jdn >= monthEnd && jdn < leapMonthEnd) { //Thang nhuan
                        monthIndex = j;
                        dayInMonth = jdn - monthEnd + 1;
                        if (yearInfo[12] == 30)
                            monthType = 3;
                        else
                            monthType = 2;
                        setMonthInfo(monthIndex, firstMonthStem, monthType);
                        return;
                    }
                }
                // The month after the leap month starts at leapMonthEnd, not at monthEnd; updating
                // monthEnd here lets later iterations continue from the right day.
                if (j == nMonthOfYear0) {
                    startIndex = leapMonthEnd;
                    monthEnd = leapMonthEnd + yearInfo[j];
                    if (jdn >= startIndex && jdn < monthEnd) {
                        monthIndex = j;
                        dayInMonth = jdn - startIndex + 1;
                        if (yearInfo[j] == 30)
                            monthType = 0;
                        else
                            monthType = -1;
                        setMonthInfo(monthIndex, firstMonthStem, monthType);
                        return;
                    }
                }
                // Example with yearInfo[13] = 6 (the row starting at 697642): j 0–4 are Giêng to
                // Năm, j 5 covers Sáu and then leap Sáu, and j 6 (Bảy) starts after the leap
                // month.
                if (j > nMonthOfYear0) {
                    startIndex = monthEnd;
                    monthEnd = monthEnd + yearInfo[j];
                    if (jdn >= startIndex && jdn < monthEnd) {
                        monthIndex = j;
                        dayInMonth = jdn - startIndex + 1;
                        if (yearInfo[j] == 30)
                            monthType = 0;
                        else
                            monthType = -1;
                        setMonthInfo(monthIndex, firstMonthStem, monthType);
                        return;
                    }
                }
            }
        }
    }

    /*
     * monthIdx: chi so thang
     * firstMonthStem: can cua thang Gieng
     * dayType: kieu thang (-1: thieu; 0: du; 2: nhuan thieu; 3: nhuan du)
     */
    private static void setMonthInfo(int monthIdx, int firstMonthStem, int dayType) {
        // A negative index is ignored.
        if (monthIdx<0) return;
        int s = 0;
        leapMonthIndex=yearInfo[13];
        // s starts as the zero-based month and becomes the slot in leapMonthTable, which counts
        // the leap month separately.
        s = lunarMonthIdx = monthIdx;
        // dayType plays no part here, so a leap month gets the same stem as the month it repeats.
        monthStem = (firstMonthStem + monthIdx) % 10;

        if (leapMonthIndex > 0) {   //Neu nam co thang nhuan
            /* Cac thang sau thang nhuan */
            if (monthIdx + 1 > leapMonthIndex) {
                // Months after the leap month move up one slot.
                lunarMonthIdx = monthIdx + 1;
                s = lunarMonthIdx;
            }
            /* Thang nhuan */
            if (monthIdx + 1 == leapMonthIndex && dayType > 0) {
                // The leap month takes the slot right after the month it repeats, while the
                // regular month with the same index (type 0 or -1) keeps its own slot. Example
                // with leap month 6: Sáu is slot 5, leap Sáu slot 6, Bảy slot 7, and Chạp slot 12.
                lunarMonthIdx = monthIdx + 1;
                s = lunarMonthIdx;
            }
        }
        // One of the four blocks runs for types -1, 0, 2 and 3; any other type leaves monthLabel,
        // monthCanChi and monthLength unchanged from the previous call but still rebuilds
        // monthSummary.
        if (dayType == -1) { //Neu la thang thieu
            monthLength=29;
            monthLabel = lunarMonthNames[monthIdx] + " (T)";
            // The branch index equals monthIdx because earthlyBranches starts at Dần, the first
            // month's branch.
            monthCanChi = heavenlyStems[(firstMonthStem + monthIdx) % 10] + " "
                    + earthlyBranches[monthIdx];
            // Stores the 1-based month number and the type code; with a leap month, Chạp lands in
            // slot 12, the last of the thirteen.
            leapMonthTable[s][0] = monthIdx + 1;
            leapMonthTable[s][1] = -1;    //Mang (-1: thang thieu; 2: thang nhuan thieu; 0: thang khong nhuan; 3: thang nhuan)
        }
        if (dayType == 0) { //Neu khong nhuan va khong thieu
            monthLength=30;
            monthLabel = lunarMonthNames[monthIdx] + " (Đ)";
            monthCanChi = heavenlyStems[(firstMonthStem + monthIdx) % 10] + " "
                    + earthlyBranches[monthIdx];
            leapMonthTable[s][0] = monthIdx + 1;
            leapMonthTable[s][1] = 0;   //Mang (-1: thang thieu; 2: thang nhuan thieu; 0: thang khong nhuan; 3: thang nhuan)
        }
        if (dayType == 2) { //Neu la nhuan va thieu
            monthLength=29;
            monthLabel = lunarMonthNames[monthIdx] + " (NT)";
            monthCanChi = heavenlyStems[(firstMonthStem + monthIdx) % 10] + " "
                    + earthlyBranches[monthIdx];
            leapMonthTable[s][0] = monthIdx + 1;
            leapMonthTable[s][1] = 2;//Mang (-1: thang thieu; 2: thang nhuan thieu; 0: thang khong nhuan; 3: thang nhuan)
        }
        if (dayType == 3) { //Neu la nhuan va khong thieu
            monthLength=30;
            monthLabel = lunarMonthNames[monthIdx] + " (NĐ)";
            monthCanChi = heavenlyStems[(firstMonthStem + monthIdx) % 10] + " "
                    + earthlyBranches[monthIdx];
            leapMonthTable[s][0] = monthIdx + 1;
            leapMonthTable[s][1] = 3;//Mang (-1: thang thieu; 2: thang nhuan thieu; 0: thang khong nhuan; 3: thang nhuan)
        }
        // Joins the label and the month's stem-branch, for example "Sáu (NT)" followed by ", " and
        // the month's can chi.
        monthSummary=monthLabel + ", " + monthCanChi;
    }

    /**
     * Ten mua va tiet khi theo ngay, thang duong lich
     */
    public static String getSeasonName(int day, int month) {
        // The ranges are fixed solar dates for each month, and each day of months 1..12 falls in
        // exactly one of them, so the order of the tests does not matter. A month outside 1..12
        // gives ", Tiết " with both names empty. Example: day 15, month 8 gives "Mùa Thu, Tiết Lập
        // Thu".
        String ret="", season="";
        if (day >= 4 && day < 19 && month == 2) {
            ret = "Lập xuân";
            season = "Mùa Xuân";
        }
        // A term that straddles two months tests the late days of one month or the early days of
        // the next.
        if (day >= 19 && month == 2 || day < 6 && month == 3) {
            ret = "Vũ Thuỷ";
            season = "Mùa Xuân";
        }
        if (day >= 6 && day < 21 && month == 3) {
            ret = "Kinh Trập";
            season = "Mùa Xuân";
        }
        if (day >= 21 && month == 3 || day < 5 && month == 4) {
            ret = "Xuân Phân";
            season = "Mùa Xuân";
        }
        if (day >= 5 && day < 20 && month == 4) {
            ret = "Thanh Minh";
            season = "Mùa Xuân";
        }
        if (day >= 20 && month == 4 || day < 6 && month == 5) {
            ret = "Cốc Vũ";
            season = "Mùa Xuân";
        }
        if (day >= 6 && day < 21 && month == 5) {
            ret = "Lập Hạ";
            season = "Mùa Hạ";
        }
        if (day >= 21 && month == 5 || day < 6 && month == 6) {
            ret = "Tiểu Mãn";
            season = "Mùa Hạ";
        }
        if (day >= 6 && day < 21 && month == 6) {
            ret = "Mang chủng";
            season = "Mùa Hạ";
        }
        if (day >= 21 && month == 6 || day < 7 && month == 7) {
            ret = "Hạ chí";
            season = "Mùa Hạ";
        }
        if (day >= 7 && day < 23 && month == 7) {
            ret = "Tiểu Thử";
            season = "Mùa Hạ";
        }
        if (day >= 23 && month == 7 || day < 8 && month == 8) {
            ret = "Đại Thử";
            season = "Mùa Hạ";
        }
        if (day >= 8 && day < 23 && month == 8) {
            ret = "Lập Thu";
            season = "Mùa Thu";
        }
        if (day >= 23 && month == 8 || day < 8 && month == 9) {
            ret = "Xử Thử";
            season = "Mùa Thu";
        }
        if (day >= 8 && day < 23 && month == 9) {
            ret = "Bạch Lộ";
            season = "Mùa Thu";
        }
        if (day >= 23 && month == 9 || day < 8 && month == 10) {
            ret = "Thu Phân";
            season = "Mùa Thu";
        }
        if (day >= 8 && day < 23 && month == 10) {
            ret = "Hàn Lộ";
            season = "Mùa Thu";
        }
        if (day >= 23 && month == 10 || day < 7 && month == 11) {
            ret = "Sương Giáng";
            season = "Mùa Thu";
        }
        if (day >= 7 && day < 22 && month == 11) {
            ret = "Lập Đông";
            season = "Mùa Đông";
        }
        if (day >= 22 && month == 11 || day < 7 && month == 12) {
            ret = "Tiểu Tuyết";
            season = "Mùa Đông";
        }
        if (day >= 7 && day < 22 && month == 12) {
            ret = "Đại Tuyết";
            season = "Mùa Đông";
        }
        if (day >= 22 && month == 12 || day < 6 && month == 1) {
            ret = "Đông Chí";
            season = "Mùa Đông";
        }
        if (day >= 6 && day < 20 && month == 1) {
            ret = "Tiểu Hàn";
            season = "Mùa Đông";
        }
        if (day >= 20 && month == 1 || day < 4 && month == 2) {
            ret = "Đại Hàn";
            season = "Mùa Đông";
        }
        return season+", Tiết "+ret;
    }

    /*
     * Ten sao trong Nhi thap bat tu, dong thoi dat mau hien thi
     * index: chi so cua sao
     */
    private static String getStarName(int index) {
        // Twenty-eight entries indexed by starIndex; an index outside 0..27 throws
        // ArrayIndexOutOfBoundsException.
        String starNames[] = {
                "Giốc - Mộc", "Cang - Kim", "Đê - Thổ", "Phòng - Hỏa",
                "Tâm - Thuỷ", "Vĩ - Hỏa", "Cơ - Thuỷ",
                "Đẩu - Thuỷ", "Ngưu - Kim", "Nữ - Thổ", "Hư - Hỏa",
                "Nguy - Thuỷ", "Thất - Hỏa", "Bích - Thuỷ",
                "Khuê - Mộc", "Lâu - Kim", "Vị - Thổ",
                "Mão - Hỏa", "Tất - Thuỷ", "Chuỷ - Hỏa",
                "Sâm - Thuỷ", "Tỉnh - Thuỷ", "Quỷ - Kim",
                "Liễu - Thổ", "Tinh - Hỏa", "Trương - Thuỷ",
                "Dực - Hỏa", "Chẩn - Thuỷ"
        };
        // The listed indices set starColor to purple and all others to white, a side effect that
        // callers read after setDate.
        if (index == 1 || index == 2 || index == 9 || index == 10 || index == 12 || index == 13 ||
                index == 14 || index == 15 || index == 17 || index == 18 || index == 19 || index == 20 ||
                index == 23 || index == 25 || index == 26)
            starColor = 0xFF09FF;                                      //Mau tim
        else
            starColor = 0xFFFFFF;                                      //Mau trang
        return starNames[index];
    }

    /*
     * Y nghia cua sao trong Nhi thap bat tu
     * index: chi so cua sao
     */
    private static String getStarMeaning(int index) {
        // Parallel to the names in getStarName: entry i explains star i.
        String starMeanings[] = {
                "Kỵ cưới hỏi, ma chay", "Tốt mọi việc", "Chủ việc vui mừng",
                "Mọi việc khó thành", "Chủ về tai ương", "Chủ việc ác",
                "Mọi việc bất lợi", "Vạn sự bất thành", "Chủ việc lao khổ",
                "Mọi việc thuận lợi", "Mọi việc tốt", "Tai hoạ, ốm đau",
                "Mọi việc đều lợi", "Mọi việc dễ thành", "Dễ thành, có lợi",
                "Tài lộc, có lợi", "Tai ương, bất lợi", "Mọi việc hanh thông",
                "Chủ tài lợi", "Lợi cưới xin, ma chay", "Phú quý, tài lộc",
                "Hao tán tài sản", "Mọi sự bất thành, tán tài",
                "Chủ tiền tài, phúc lộc", "Chủ tai họa", "Chủ phúc lộc", "Chủ tài lộc",
                "Tai ương, ly tán"
        };
        return starMeanings[index];
    }

    /*
     * So khop cap (cycleIndex, otherCycleIndex) voi bang
     */
    public static boolean isInauspiciousStar(int cycleIndex, int otherCycleIndex) {
        // Thirty entries, one per pair of cycle positions, so cycleIndex must be 0..59.
        int as[] = {17, 4, 22, 10, 20, 15, 27, 21, 20, 3, 27, 27, 21, 20, 27, 28, 25, 15, 21, 1, 23, 27, 21, 2, 11, 5, 9, 15, 18, 27};
        // Halving makes positions 2k and 2k+1 share an entry: cycleIndex 0 or 1 reads 17, so the
        // result is true for otherCycleIndex 34 or 35.
        cycleIndex = cycleIndex / 2;
        otherCycleIndex = otherCycleIndex / 2;
        if (otherCycleIndex == as[cycleIndex])
            return true;
        else
            return false;
    }

    /*
     * Lay ten hanh nap am tu chuoi can chi, vi du "Giáp Tý"
     */
    public static String getNapAmName(String nap) {
        // Thirty names, each covering two consecutive positions of the sixty-step cycle.
        String si[] = {"Hải trung Kim", "Lư trung Hỏa", "Đại lâm Mộc", "Lộ bàng Thổ",
                "Kiếm phong Kim", "Sơn đầu Hỏa", "Giang hà Thủy",
                "Thành đầu Thổ", "Bạch lạp Kim", "Dương liễu Mộc",
                "Tuyền trung Thủy", "Ốc thượng Thổ", "Bích lôi Hỏa",
                "Tùng bách Mộc", "Trường lưu Thủy", "Sa trung Kim",
                "Sơn hạ Hỏa", "Bình địa Mộc", "Bích thượng Thổ",
                "Kim bạc Kim", "Phúc đăng Hỏa", "Thiên hà Thủy",
                "Đại trạch Thổ", "Thoa xuyến Kim", "Tang đố Mộc",
                "Đại khê Thủy", "Sa trung Thổ", "Thiên thượng Hỏa",
                "Thạch lựu Mộc", "Đại hải Thủy"
        };

        int i;

        //Xac dinh nap
        int index = 0;
        // The static napAm is overwritten as well as returned.
        napAm = "";
        // Rebuilds each pair name in Giáp/Tý-first order and compares whole strings; a name built
        // from heavenlyStems and earthlyBranches still matches, because both tables use the same
        // spellings. Example: "Bính Dần" matches at i = 2, giving index 1, "Lư trung Hỏa".
        for (i = 0; i <= 59; i++) {
            int j = i % 10;
            int k = i % 12;
            if (nap.compareTo(stemOrder[j] + " " + earthlyBranchOrder[k]) == 0) {
                index = i / 2;
                break;
            }
        }
        // No match leaves index 0, so unknown text yields the first name.
        napAm = si[index];
        return napAm;
    }

    /**
     * Dien giai ngay hoang dao va hac dao
     */
    public static String getHoangDaoText(int day, String real, boolean type1) {
        int i = 0;
        String s = "";
        String s1 = "";
        // day selects a rotation of the twelve branches by 2 × (day % 6) places: days 0 and 6 keep
        // Tý-first order, and days 1 and 7 start at Dần. Any other day leaves shiftedBranches as
        // the previous call left it.
        switch (day) {
            case 0:
            case 6:
                for (i = 0; i < 12; i++) {
                    shiftedBranches[i] = earthlyBranchOrder[i];
                }
                break;
            case 1:
            case 7:
                for (i = 0; i < 12; i++) {
                    int k = i + 2;
                    // k never exceeds 21, so this equals taking k modulo 12.
                    if (k > 11) {
                        k = k % 12;
                    }
                    shiftedBranches[i] = earthlyBranchOrder[k];
                }
                break;
            case 2:
            case 8:
                for (i = 0; i < 12; i++) {
                    int k = i + 4;
                    if (k > 11) {
                        k = k % 12;
                    }
                    shiftedBranches[i] = earthlyBranchOrder[k];
                }
                break;
            case 3:
            case 9:
                for (i = 0; i < 12; i++) {
                    int k = i + 6;
                    if (k > 11) {
                        k = k % 12;
                    }
                    shiftedBranches[i] = earthlyBranchOrder[k];
                }
                break;
            case 4:
            case 10:
                for (i = 0; i < 12; i++) {
                    int k = i + 8;
                    if (k > 11) {
                        k = k % 12;
                    }
                    shiftedBranches[i] = earthlyBranchOrder[k];
                }
                break;
            case 5:
            case 11:
                for (i = 0; i < 12; i++) {
                    int k = i + 10;
                    if (k > 11) {
                        k = k % 12;
                    }
                    shiftedBranches[i] = earthlyBranchOrder[k];
                }
                break;
            default:
                break;
        }
        // The position of real in the rotated row picks the star: day 1 with real "Dần" finds i =
        // 0, Thanh Long, Hoàng đạo. No match leaves s and s1 empty and the colours unchanged.
        for (i = 0; i < 12; i++) {
            if (shiftedBranches[i].compareTo(real) == 0)
            {
                // When type1 is false, the long text with the meaning is built and firstColor is
                // set; when it is true, the short name is built and secondColor is set.
                if (type1 == false)
                    s1 = s + dayStarNames[i] + " (" + dayStarMeanings[i] + ")";
                else
                    s1 = s + dayStarNames[i];
                if (i == 0 || i == 1 || i == 4 || i == 5 || i == 7 || i == 10) {
                    s1 = s1 + ", Hoàng đạo";
                    if (type1 == false)
                        firstColor = 0xFF09FF;
                    else
                        secondColor = 0xFF09FF;
                } else {
                    s1 = s1 + ", Hắc đạo";
                    if (type1 == false)
                        firstColor = 0xFFFFFF;
                    else
                        secondColor = 0xFFFFFF;
                }
                // Copied into s so that both return paths carry the star text.
                s = s1;
                break;
            }
        }
        //Neu la ngay Khong vong - Triet lo
        if (hourPillar.length() >= 7)
            if (hourPillar.substring(0, 7).compareTo("Nhâm Tý") == 0 || hourPillar.substring(0, 7).compareTo("Quý Hợi") == 0) {
                // An hour pillar starting with Nhâm Tý or Quý Hợi replaces the long text and turns
                // firstColor white.
                s1 = "(Không vong - Triệt lộ)";
                firstColor = 0xFFFFFF;
            }
        // The day's stem-branch from setDate does the same for the short text and secondColor; the
        // length tests keep substring from throwing on short strings.
        if (dayCanChi.length() >= 7)
            if (dayCanChi.substring(0, 7).compareTo("Nhâm Tý") == 0 || dayCanChi.substring(0, 7).compareTo("Quý Hợi") == 0) {
                s = "(Không vong - Triệt lộ)";
                secondColor = 0xFFFFFF;
            }
        // The long form returns s1, which reflects the hour-pillar test; the short form returns s,
        // which reflects the day test.
        if (type1==false)
            return s1;
        else
            return s;
    }
}
