/*
 * Shows a scrolling list of partner birth years rated good, middling or bad for the birth data
 * held in FortuneCanvas. The constructor calls buildText once, which fills the good list. After
 * that, each category command runs commandAction, which rebuilds the list with buildFortuneLines,
 * strips diacritics when CalendarCanvas.accentMode is 0, wraps it with CalendarCanvas.wrapText and
 * swaps in the next category command. paint draws the title, the wrapped lines from scrollIndex
 * on, and a scroll bar, while keyPressed moves scrollIndex by a line or a page. Fonts, accent
 * mode, gender and birth data are static fields read from CalendarCanvas and FortuneCanvas.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MarriageFortuneCanvas extends Canvas implements CommandListener{
    private String title;
    private String bodyText;
    /**
     * Holds the raw entries from buildFortuneLines until they are joined into bodyText, then the
     * wrapped display lines that paint and keyPressed index.
     */
    private Vector lines;
    private Command backCommand;
    /**
     * The three category commands share type BACK and priority, so commandAction tells them apart
     * only by label, in either accented or plain spelling.
     */
    private Command goodCommand;
    private Command mediumCommand;
    private Command badCommand;

    private Font font;
    private Font smallFont;
    private int lineHeight;
    private int width;
    private int height; 	
    /**
     * Index in lines of the first body row drawn; keyPressed keeps it between 0 and
     * lines.size()-pageSize when the list is longer than a page.
     */
    private int scrollIndex;
    private int pageSize;
  
    public MarriageFortuneCanvas(){
     title="";
     bodyText="";
     lines= new Vector();
     // the back command carries type OK; commandAction tells it apart by that type
     backCommand= new Command("Trở về", Command.OK ,1);
     goodCommand = new Command("Tốt", Command.BACK, 1 );
     mediumCommand= new Command("Vừa", Command.BACK, 1 );
     new Command("Vợ thường", Command.BACK, 1);
     badCommand= new Command("Xấu", Command.BACK, 1 );
     new Command("Chồng", Command.BACK, 1);
     // Provisional metrics; buildText replaces lineHeight and pageSize as soon as the fonts are
     // read, so these stay in use only if buildText fails before that.
     lineHeight = 16;
     width = getWidth();
     height = getHeight();        
     scrollIndex = 0;
     pageSize = height/lineHeight;   
		  
      // A failure while building the text is only printed, leaving whatever title and lines were
      // set so far.
      try {
        buildText();
	  } catch (Exception e) {
        e.printStackTrace();
	  }
    }
  
    /**
     * Rebuilds the commands with labels spelt with or without diacritics to match accentMode. The
     * old middling command is removed before its field is overwritten, because afterwards no
     * reference to it would remain to remove it by.
     */
    private void setupCommands() {
	removeCommand(mediumCommand );
	if (CalendarCanvas.accentMode == 1) {
	    String s="Trở về";
	    backCommand= new Command(s, Command.OK ,1);
	    s="Tố"+"t";
	    goodCommand = new Command(s, Command.BACK, 1 );
	    s="Vừa";
	    mediumCommand = new Command(s, Command.BACK, 1);	
	    s="Vợ"+" thường";
	    new Command(s, Command.BACK, 1);
	    s="Xấu";
	    badCommand = new Command(s, Command.BACK, 1); 			
	    s="Chồng";
	    new Command(s, Command.BACK, 1);     			
	} else {
	    String s="Tro ve";
	    backCommand= new Command(s, Command.OK ,1);
	    s="Tot";
	    goodCommand = new Command(s, Command.BACK, 1 );
	    s="Vua";
	    mediumCommand = new Command(s, Command.BACK, 1);
	    s="Vo thuong";
	    new Command(s, Command.BACK, 1);
	    s="Xau";
	    badCommand = new Command(s, Command.BACK, 1); 
	    s="Chong";
	    new Command(s, Command.BACK, 1);        
	}
	addCommand(mediumCommand);	
    }

  
    private void buildText() throws Exception{
	font = CalendarCanvas.fontMain;
	smallFont = CalendarCanvas.cellFont;	
	// The title takes one row, so the page holds one row fewer than the font fits; e.g. height 180
	// with an 18-pixel font gives 10-1 = 9 rows.
	pageSize = height/font.getHeight()-1;
	lineHeight = font.getHeight();

	setupCommands();
	addCommand(backCommand);
	// The screen opens on the good list, so the middling command is the category offered next.
	addCommand(mediumCommand);
	setCommandListener(this);

	String spouse="Vợ";
	if (FortuneCanvas.gender==1) spouse="Chồng";
	title= spouse+" tốt cho "+FortuneCanvas.canChiYear+":";   
  	    
	// A title wider than the screen shortens the spouse word to an initial; the width is measured
	// before diacritics are stripped.
	if (font.stringWidth(title)>width){
	    if (FortuneCanvas.gender==1) spouse="C.";
	    else spouse="V.";
	}
	title= spouse+" tốt cho "+FortuneCanvas.canChiYear+":";   
	// Type 0 asks for the good list; commandAction uses 1 for middling and 3 for bad.
	lines = buildFortuneLines( FortuneCanvas.birthYearCycleIndex, FortuneCanvas.birthYear, 0 );
	int i;
	// Entries are joined with spaces into one string so wrapText can rebreak them at the screen
	// width.
	for (i=0; i< lines.size(); i++){
	    bodyText= bodyText+ lines.elementAt(i).toString()+" ";
	}
  	
	if (CalendarCanvas.accentMode==0) {
	    bodyText= CalendarCanvas.stripDiacritics(bodyText);
	    title= CalendarCanvas.stripDiacritics(title); 
	}
	lines = CalendarCanvas.wrapText(bodyText, font, width-3);
    } 
	  
    protected final void paint( Graphics g)   {
	g.setFont(font);
	g.setClip(0,0,width,height);
	CalendarCanvas.paintBackground(g);  	  	  	
    
	
	//title
	g.setColor(0,255,255);
	// If even the shortened title is too wide, it is drawn in the small font; the separator below
	// reads g.getFont(), so it follows whichever font the title used.
	if (font.stringWidth(title)>width) g.setFont(smallFont);
	g.drawString(title,1,0, Graphics.LEFT | Graphics.TOP);	
		
	g.setColor(128,128,128);	
  	g.drawLine(0,g.getFont().getHeight()-1,width,g.getFont().getHeight()-1);        	
  	
	//body text
	g.setColor(255,255,255);	
	g.setFont(font);
	
	// Row i shows line scrollIndex+i at y = lineHeight*(i+1), so row 0 sits just under the title;
	// the check stops early on a short list.
	for (int i=0; i< pageSize; i++ ) {
	    if (i+scrollIndex <lines.size())
	     g.drawString(lines.elementAt(i+scrollIndex).toString(), 2, lineHeight*(i+1),
  		 Graphics.LEFT | Graphics.TOP);
	}

	CalendarCanvas.drawScrollBar(g, new int[]{255,255,255},new int[]{0,178,178}, 
	    scrollIndex, lines.size(), pageSize, width-2, lineHeight, 
	    lineHeight , height-lineHeight, 16);  		
    } 
  
    /**
     * The OK command returns to the screen kept in CalendarCanvas.currentDisplay; every other
     * command rebuilds the text for the category named by its label.
     */
    public final void commandAction(Command c, Displayable d) {
	if (c.getCommandType()==Command.OK) {
	    Display.getDisplay(ChonNgay.instance).setCurrent(CalendarCanvas.currentDisplay);
	}else{
		// Clearing bodyText and scrollIndex first keeps the new list from being appended to the
		// old one or opening scrolled past its end.
		bodyText= ""; 
                scrollIndex=0;
	    String    spouse="Vợ";
	    if (FortuneCanvas.gender==1) spouse="Chồng";
	    title= spouse+" tốt cho "+FortuneCanvas.canChiYear+":";
	    if (font.stringWidth(title)>width){
		if (FortuneCanvas.gender==1) spouse="C.";
		else spouse="V.";
	    }
	    // Labels are matched in both spellings because setupCommands chose one of them from
	    // accentMode.
	    String a=c.getLabel();
	    
	    if (a.equals("Tốt")||a.equals("Tot")){
		lines = buildFortuneLines( FortuneCanvas.birthYearCycleIndex, FortuneCanvas.birthYear, 0 );
		title= spouse+" tốt cho "+FortuneCanvas.canChiYear+":";
		for (int i=0; i< lines.size(); i++){
	       	    bodyText= bodyText+ lines.elementAt(i).toString()+" ";
		}

		// Each branch swaps its own command for the next one, so one category command is offered
		// at a time, cycling good, middling, bad, good.
		removeCommand(goodCommand );
  		addCommand(mediumCommand );
	    }
    

	    if (a.equals("Vừa")||a.equals("Vua")) {
		title= spouse+" vừa cho "+FortuneCanvas.canChiYear+":";
		lines = buildFortuneLines( FortuneCanvas.birthYearCycleIndex, FortuneCanvas.birthYear, 1 );
		for (int i=0; i< lines.size(); i++){
	    	    bodyText= bodyText+ lines.elementAt(i).toString()+" ";
		}
		removeCommand(mediumCommand );
  		addCommand(badCommand );
	    }

	    if (a.equals("Xấu")||a.equals("Xau")){
		title= spouse+" xấu cho "+FortuneCanvas.canChiYear+":";
		// Type 3 selects the palaces with fortune indices above 3.
		lines = buildFortuneLines( FortuneCanvas.birthYearCycleIndex, FortuneCanvas.birthYear, 3 );
		for (int i=0; i< lines.size(); i++){
	     	    bodyText= bodyText+ lines.elementAt(i).toString()+" ";
		}
		removeCommand(badCommand);
		addCommand(goodCommand);
	    }

	    if (CalendarCanvas.accentMode==0) { 
		bodyText=CalendarCanvas.stripDiacritics(bodyText);
    		title=CalendarCanvas.stripDiacritics(title);
	    }
    	    // Rewrapping replaces lines, so the scroll limits in keyPressed follow the new list
    	    // length.
    	    lines = CalendarCanvas.wrapText(bodyText, font, width-3);
	} 
	repaint();
    }
    
    /**
     * Repainting on release also redraws after LEFT and RIGHT, which change scrollIndex in
     * keyPressed without calling repaint.
     */
    protected final void keyReleased(int keyCode) {
	repaint();     
    }
    
    protected final void keyPressed(int keyCode) {
	int action = getGameAction(keyCode);
    	switch(action) {
	    case Canvas.UP:
		scrollIndex--;
		if (scrollIndex<0) scrollIndex=0;
		repaint();
	    	break;
	    case Canvas.DOWN:
		// Scrolling down applies only when the list is longer than a page; e.g. 20 lines and 9
		// rows cap scrollIndex at 11.
		if (lines.size() > pageSize) {
    	    	    scrollIndex++;
    	    	    if (scrollIndex > lines.size()-pageSize ) scrollIndex=lines.size()-pageSize;
		}
		repaint();
    	    	break;
    	    case Canvas.LEFT:  
    	    	// Paging moves by pageSize-1 rows, so one line of the previous page stays in view.
    	    	scrollIndex-=(pageSize-1);
    	    	if (scrollIndex<0) {
    	    	    scrollIndex=0;
    	    	    break;
    	    	}
    	    	break;
    	    case Canvas.RIGHT:
    	    	// On a list that fits one page, the clamp below would set a negative scrollIndex,
    	    	// so paging stops here.
    	    	if (lines.size() <= pageSize) break;
    	    	scrollIndex+=(pageSize-1);
		if (scrollIndex >=lines.size()-pageSize ) {
		    scrollIndex=lines.size()-pageSize;
		    break;
		}	
		break;
    	    default: 
    	}
    }

    /**
     * True when the two cycle positions are five apart modulo 10, e.g. 0 and 5, or 0 and 15.
     */
    private static boolean isClashTen(int birthPos,int yearPos){
	if (Math.abs(yearPos-birthPos)%10==5) return true;
	else return false;
    }
  
    /**
     * True when the positions differ by 4 or 6 modulo 10, e.g. 0 and 14, or 0 and 26.
     */
    private static boolean isHarmTen(int birthPos,int yearPos){
	if (Math.abs(yearPos-birthPos)%10==6||Math.abs(yearPos-birthPos)%10==4) return true;
	else return false;
    }
  
    /**
     * True when the positions are six apart modulo 12, e.g. 0 and 18.
     */
    private static boolean isClashTwelve (int birthPos,int yearPos){
	if (Math.abs(yearPos-birthPos)%12==6) return true;
	else return false;
    }
  
    /**
     * Uses the sum, not the difference: true when the positions add to 1 modulo 12, e.g. 0 and 25,
     * or 5 and 8.
     */
    private static boolean isCombineTwelve (int birthPos,int yearPos){
	if ((birthPos+ yearPos)%12==1) return true;
	else return false;
    }
  
    /**
     * Finds the position of yearName in the sixty-name cycle, then the calendar years of that name
     * lying within twelve years of birthYr, and formats them after a fixed prefix, or gives a
     * fixed fallback when none is that close.
     */
    private static String describeBirthYear( String yearName, int birthYr){
	int counter=0;
	int cycleYear=1864; // year matching index 0 of the sixty-year cycle
	String str;
	// If no cycle name matches, the loop ends with counter 60 and cycleYear 1924.
	while (counter < 60) {
	    str= LunarCalendar.stemOrder[counter%10]+" "+LunarCalendar.earthlyBranchOrder[counter%12];
	    if (yearName.compareTo(str)== 0) break;
	    else {
	    	cycleYear++;
		counter++;
	    }  
	}
  	
	int candidateYear=0;
  	
	int number=0;
	// Finds the first year of this name on or after birthYr; for cycleYear 1864 and birthYr 1990
	// it stops at number 3 with 2044. If a hundred cycles never reach birthYr, candidateYear stays
	// 0.
	while (number< 100 ) {
	    if (cycleYear+ 60*number - birthYr >= 0){
		candidateYear= cycleYear+60*number;
		break;
	    }else number++;
	}
	int laterYear=0; // candidate year not before the birth year
	int earlierYear=0; // candidate year one cycle earlier
  	
	// Continuing the example, 2044 is 54 years later, so laterYear stays 0, while 1984 is 6 years
	// earlier and becomes earlierYear.
	if (candidateYear-birthYr <=12) laterYear= candidateYear;
	if (Math.abs(birthYr-(candidateYear-60)) <=12) earlierYear=candidateYear-60;
  	
	String s="";
	if (laterYear>0) s= s+ laterYear+".\n ";
	if (earlierYear>0) s= s+ earlierYear+".\n ";
	if (laterYear+earlierYear==0) s="nhỏ hoặc lớn hơn 12 tuổi.\n ";
	s= "năm sinh: "+s;
	return s;
    }
  
    /**
     * Rates each of the eight palaces relative to the birth palace, then scans all sixty cycle
     * positions. It keeps each position that passes the category's modulo-10 and modulo-12 tests
     * and whose palace lies in the rated set, and returns those entries, each with its rating and
     * nearby years and a leading "+ ".
     */
    private static Vector buildFortuneLines( int birthCycleIndex , int birthYear, int type ) {
	String a;
	// Only indices 0 to 7 are read, because every hoaCung value lies in 0..7, and those eight
	// names differ, so a palace name identifies one index.
	String[] baCung = { "Tốn",  "Chấn", "Khôn",   "Khảm",  "Ly", "Cấn", "Đoài", "Càn","Khôn" };
	// Maps each of the sixty cycle positions to a palace index 0..7.
	int[] hoaCung = {1, 0, 3, 7, 6, 5, 4, 3, 2, 1, 7, 6, 5 ,4, 3, 2, 1, 0, 4, 7,
	    		2, 1, 0 , 5, 7, 6, 5, 4, 3, 2, 4, 3, 2, 1, 0 , 5, 7, 6, 5, 4,
	    		3,6 , 7, 6, 5, 4, 3, 2, 1, 0, 5, 4, 3, 2, 1 ,0, 2, 7, 6, 5};
  	    
       	// Fortune indices 0 to 3 form the group kept for types 0 and 1; indices 4 to 7 form the
       	// group kept for type 3.
       	String[] fortune={
   	    "Sinh khí (Tốt nhất), ",
  	    "Thiên y (Mệnh vợ làm chủ tiền tài), ",
     	    "Phúc đức (Tốt, nhưng có xung khắc), ",
    	    "Phục vị (Khắc khẩu, con cái thành đạt trung bình), ",
     	    "Tuyệt mệnh (Chồng chết sớm hoặc vợ bệnh nặng lúc hộ sản), ",
    	    "Ngũ quỷ (Dễ sinh ly tử biệt), ",
     	    "Lục sát (Chăn nuôi không đạt), ",
    	    "Hoạ hại (Khắc khẩu, bất hoà), ",
  	};
  	
  	
	// Parallel arrays: entry k pairs a fortune text with the palace name it was rated for, and l
	// is the last filled index.
	String matchedFortunes[]={"","","","","","","","","","","","",
		    	     "","","","","","","","","","","","",
     	    		     "","","","","","" };

	String matchedPalaces[]={"","","","","","","","" };
	// Filled from index 0 without gaps, so the non-empty entries always form a prefix.
	String ouput[]={"","","","","","","","","","","","","","","",
	                 "","","","","","","","","","","","","","",""};
  	
	int l=-1;
	int palace;
	// Exactly one of the eight blocks runs, chosen by the birth palace. Each maps the eight
	// palaces one-to-one onto fortune indices 0..7 and gives the birth palace itself index 3, so
	// each block records four palaces and leaves l at 3.
	if (hoaCung[birthCycleIndex]==7) {// Càn

	    for (palace=0; palace<=7; palace++) {  	    	        
		int fortuneIndex=7;
	    	if (palace==7) fortuneIndex=3;
		if (palace==3) fortuneIndex=6;
		if (palace==5) fortuneIndex=1;
		if (palace==1) fortuneIndex=5;
		if (palace==0) fortuneIndex=7;
		if (palace==4) fortuneIndex=4;
		if (palace==2) fortuneIndex=2;
	    	if (palace==6) fortuneIndex=0;		
		// Types 0 and 1 keep the favourable four and type 3 the other four; any other type keeps
		// none.
		if (type<3){	 
        	    if (fortuneIndex<=3) {
		    	l++;
		    	matchedFortunes[l]=fortune[fortuneIndex];
		    	matchedPalaces[l]=baCung[palace];
		    }
		}   
		if (type==3){
		    if (fortuneIndex>3) {
			l++;
			matchedFortunes[l]=fortune[fortuneIndex];
			matchedPalaces[l]=baCung[palace];
		    }
		}	         
	    }
         }
  	    
	if (hoaCung[birthCycleIndex]==3) {// Khảm

	    for (palace=0; palace<=7; palace++) {  	    	        
		int fortuneIndex=7;
	    	if (palace==3) fortuneIndex=3;
		if (palace==7) fortuneIndex=6;
		if (palace==5) fortuneIndex=5;
		if (palace==1) fortuneIndex=1;
		if (palace==0) fortuneIndex=0;
		if (palace==4) fortuneIndex=2;
		if (palace==2) fortuneIndex=4;
	    	if (palace==6) fortuneIndex=7;		
		if (type<3){	 
        	    if (fortuneIndex<=3) {
		    	l++;
		    	matchedFortunes[l]=fortune[fortuneIndex];
		    	matchedPalaces[l]=baCung[palace];
		    }
		}   
		if (type==3){
		    if (fortuneIndex>3) {
			l++;
			matchedFortunes[l]=fortune[fortuneIndex];
			matchedPalaces[l]=baCung[palace];
		    }
		}	         
	    }
         }  	
  
        if (hoaCung[birthCycleIndex]==5) {// Cấn

	    for (palace=0; palace<=7; palace++) {  	    	        
		int fortuneIndex=7;
	    	if (palace==5) fortuneIndex=3;
		if (palace==7) fortuneIndex=1;
		if (palace==3) fortuneIndex=5;
		if (palace==1) fortuneIndex=6;
		if (palace==0) fortuneIndex=4;
		if (palace==4) fortuneIndex=7;
		if (palace==2) fortuneIndex=0;
	    	if (palace==6) fortuneIndex=2;		
		if (type<3){	 
        	    if (fortuneIndex<=3) {
		    	l++;
		    	matchedFortunes[l]=fortune[fortuneIndex];
		    	matchedPalaces[l]=baCung[palace];
		    }
		}   
		if (type==3){
		    if (fortuneIndex>3) {
			l++;
			matchedFortunes[l]=fortune[fortuneIndex];
			matchedPalaces[l]=baCung[palace];
		    }
		}	         
	    }
         }  	

        if (hoaCung[birthCycleIndex]==1) {// Chấn

	    for (palace=0; palace<=7; palace++) {  	    	        
		int fortuneIndex=7;
	    	if (palace==1) fortuneIndex=3;
		if (palace==7) fortuneIndex=5;
		if (palace==3) fortuneIndex=1;
		if (palace==5) fortuneIndex=6;
		if (palace==0) fortuneIndex=2;
		if (palace==4) fortuneIndex=0;
		if (palace==2) fortuneIndex=7;
	    	if (palace==6) fortuneIndex=4;		
		if (type<3){	 
        	    if (fortuneIndex<=3) {
		    	l++;
		    	matchedFortunes[l]=fortune[fortuneIndex];
		    	matchedPalaces[l]=baCung[palace];
		    }
		}   
		if (type==3){
		    if (fortuneIndex>3) {
			l++;
			matchedFortunes[l]=fortune[fortuneIndex];
			matchedPalaces[l]=baCung[palace];
		    }
		}	         
	    }
         }

	if (hoaCung[birthCycleIndex]==0) {// Tốn

	    for (palace=0; palace<=7; palace++) {  	    	        
		int fortuneIndex=7;
	    	if (palace==0) fortuneIndex=3;
		if (palace==7) fortuneIndex=7;
		if (palace==3) fortuneIndex=0;
		if (palace==5) fortuneIndex=4;
		if (palace==1) fortuneIndex=2;
		if (palace==4) fortuneIndex=1;
		if (palace==2) fortuneIndex=5;
	    	if (palace==6) fortuneIndex=6;		
		if (type<3){	 
        	    if (fortuneIndex<=3) {
		    	l++;
		    	matchedFortunes[l]=fortune[fortuneIndex];
		    	matchedPalaces[l]=baCung[palace];
		    }
		}   
		if (type==3){
		    if (fortuneIndex>3) {
			l++;
			matchedFortunes[l]=fortune[fortuneIndex];
			matchedPalaces[l]=baCung[palace];
		    }
		}	         
	    }
         }  	

        if (hoaCung[birthCycleIndex]==4) {// Ly

	    for (palace=0; palace<=7; palace++) {  	    	        
		int fortuneIndex=7;
	    	if (palace==4) fortuneIndex=3;
		if (palace==7) fortuneIndex=4;
		if (palace==3) fortuneIndex=2;
		if (palace==5) fortuneIndex=7;
		if (palace==1) fortuneIndex=0;
		if (palace==0) fortuneIndex=1;
		if (palace==2) fortuneIndex=6;
	    	if (palace==6) fortuneIndex=5;		
		if (type<3){	 
        	    if (fortuneIndex<=3) {
		    	l++;
		    	matchedFortunes[l]=fortune[fortuneIndex];
		    	matchedPalaces[l]=baCung[palace];
		    }
		}   
		if (type==3){
		    if (fortuneIndex>3) {
			l++;
			matchedFortunes[l]=fortune[fortuneIndex];
			matchedPalaces[l]=baCung[palace];
		    }
		}	         
	    }
         } 		
  
        if (hoaCung[birthCycleIndex]==2) {// Khôn

	    for (palace=0; palace<=7; palace++) {  	    	        
		int fortuneIndex=7;
	    	if (palace==2) fortuneIndex=3;
		if (palace==7) fortuneIndex=2;
		if (palace==3) fortuneIndex=4;
		if (palace==5) fortuneIndex=0;
		if (palace==1) fortuneIndex=7;
		if (palace==0) fortuneIndex=5;
		if (palace==4) fortuneIndex=6;
	    	if (palace==6) fortuneIndex=1;		
		if (type<3){	 
        	    if (fortuneIndex<=3) {
		    	l++;
		    	matchedFortunes[l]=fortune[fortuneIndex];
		    	matchedPalaces[l]=baCung[palace];
		    }
		}   
		if (type==3){
		    if (fortuneIndex>3) {
			l++;
			matchedFortunes[l]=fortune[fortuneIndex];
			matchedPalaces[l]=baCung[palace];
		    }
		}	         
	    }
         }

	if (hoaCung[birthCycleIndex]==6) {// Đoài
  	    
	    for (palace=0; palace<=7; palace++) {  	    	        
		int fortuneIndex=7;
	    	if (palace==6) fortuneIndex=3;
		if (palace==7) fortuneIndex=0;
		if (palace==3) fortuneIndex=7;
		if (palace==5) fortuneIndex=2;
		if (palace==1) fortuneIndex=4;
		if (palace==0) fortuneIndex=6;
		if (palace==4) fortuneIndex=5;
	    	if (palace==2) fortuneIndex=1;		
		if (type<3){	 
        	    if (fortuneIndex<=3) {
		    	l++;
		    	matchedFortunes[l]=fortune[fortuneIndex];
		    	matchedPalaces[l]=baCung[palace];
		    }
		}   
		if (type==3){
		    if (fortuneIndex>3) {
			l++;
			matchedFortunes[l]=fortune[fortuneIndex];
			matchedPalaces[l]=baCung[palace];
		    }
		}	         
	    }
         }     	 	
  
        // Last filled slot of ouput; -1 means nothing matched.
        int index=-1;
	
	switch (type) {	
    	    case 3: 
		for (int i=0; i<60;i++){ 
		    // Bad positions are six apart modulo 12, or 4 or 6 apart modulo 10.
		    if (isClashTwelve ( birthCycleIndex, i)==true || isHarmTen ( birthCycleIndex, i)==true) {		    
			for (int match=0; match<=l; match++) {
	  		// Since the palace names differ, each cycle position matches at most one recorded
	  		// palace and yields at most one entry.
	  		String candidatePalace=baCung[hoaCung[i]];
	     		if (candidatePalace.compareTo(matchedPalaces[match])== 0) {
	    		    index++;
	    		    a= LunarCalendar.stemOrder[i%10]+" "+LunarCalendar.earthlyBranchOrder[i%12];
	    		    ouput[index]= a+": "+matchedFortunes[match]+" "+describeBirthYear(a,birthYear);    		  
			}	    
	    	        }
		    }
		}    
	    	break;  
    	    case 0: 
	    	for (int i=0; i<60;i++){  
		    // Good needs both tests at once. For birth index 0, the modulo-10 test allows 5, 15,
		    // 25, 35, 45 and 55, and the sum test allows 1, 13, 25, 37 and 49, so only 25 can
		    // qualify, and only if its palace is in the favourable set.
		    if (isClashTen ( birthCycleIndex, i)==true &&  isCombineTwelve ( birthCycleIndex, i)==true) {		    
		    	for (int match=0; match<=l; match++) {
	  		    String candidatePalace=baCung[hoaCung[i]];
	     		    if (candidatePalace.compareTo(matchedPalaces[match])== 0) {
	    		        index++;
	    		        a= LunarCalendar.stemOrder[i%10]+" "+LunarCalendar.earthlyBranchOrder[i%12];
	    		        ouput[index]= a+": "+matchedFortunes[match]+" "+describeBirthYear(a,birthYear);    		  
			}	    
	    		}
		    }
		}    
	    	break;   

    	    case 1:   
	        for (int i=0; i<60;i++){ 
		    // Middling first excludes every position the good test accepts, so the two lists never
		    // share an entry. It then accepts a modulo-10 clash without a modulo-12 clash, or a
		    // sum match without a modulo-10 harm.
		    if ((isClashTen ( birthCycleIndex, i)==true &&  isCombineTwelve ( birthCycleIndex, i)==true)
		    ){
		    } else  {	 
		        if ((isClashTen ( birthCycleIndex, i)==true &&  isClashTwelve ( birthCycleIndex, i)==false)
			    ||
			    (isHarmTen ( birthCycleIndex, i)==false &&  isCombineTwelve ( birthCycleIndex, i)==true)
		        ){    
		    	    for (int match=0; match<=l; match++) {
	  		        String candidatePalace=baCung[hoaCung[i]];
	     		        if (candidatePalace.compareTo(matchedPalaces[match])== 0) {
				    index++;
	    		            a= LunarCalendar.stemOrder[i%10]+" "+LunarCalendar.earthlyBranchOrder[i%12];
	    		            ouput[index]= a+": "+matchedFortunes[match]+" "+describeBirthYear(a,birthYear);    		  
		        	}
		 	    }
		        }
	            }
	        }
    	    break;
    	}

	String spouse=" vợ ";
	if (FortuneCanvas.gender==1) spouse=" chồng ";
	// When nothing matched, a single fixed message for the category takes the first slot, with the
	// spouse word chosen by FortuneCanvas.gender.
	if (ouput[0].length()==0) {
	    if (type==0)	ouput[0]="Không có tuổi"+spouse+"tốt";
	    if (type==1)	ouput[0]="Không có tuổi"+spouse+"vừa";
	    if (type==3)	ouput[0]="Không có tuổi"+spouse+"xấu";	
	}
	
	int number=0;
	int nonz=0;
	// Counts entries longer than two characters; because they form a prefix, the first nonz
	// entries are exactly the filled ones.
	while (number< ouput.length) {
	    if (ouput[number].length() >2) nonz++;

	    number++;
	}
	
	Vector vector= new Vector();
	number=0;
	while (number< nonz) {
	    // The "+ " marker shows where each entry starts once the callers join and rewrap the text.
	    a="+ "+ouput[number];
	    vector.addElement(a);
	    number++;
	}	
	return vector; 				  
    }
}
