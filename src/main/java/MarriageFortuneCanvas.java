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
    private Vector lines;
    private Command backCommand;
    private Command goodCommand;
    private Command mediumCommand;
    private Command badCommand;

    private Font font;
    private Font smallFont;
    private int lineHeight;
    private int width;
    private int height; 	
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
     lineHeight = 16;
     width = getWidth();
     height = getHeight();        
     scrollIndex = 0;
     pageSize = height/lineHeight;   
		  
      try {
        buildText();
	  } catch (Exception e) {
        e.printStackTrace();
	  }
    }
  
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
	pageSize = height/font.getHeight()-1;
	lineHeight = font.getHeight();

	setupCommands();
	addCommand(backCommand);
	addCommand(mediumCommand);
	setCommandListener(this);

	String ps="Vợ";
	if (FortuneCanvas.gender==1) ps="Chồng";
	title= ps+" tốt cho "+FortuneCanvas.canChiYear+":";   
  	    
	if (font.stringWidth(title)>width){
	    if (FortuneCanvas.gender==1) ps="C.";
	    else ps="V.";
	}
	title= ps+" tốt cho "+FortuneCanvas.canChiYear+":";   
	lines = buildFortuneLines( FortuneCanvas.birthYearCycleIndex, FortuneCanvas.birthYear, 0 );
	int i;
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
	if (font.stringWidth(title)>width) g.setFont(smallFont);
	g.drawString(title,1,0, Graphics.LEFT | Graphics.TOP);	
		
	g.setColor(128,128,128);	
  	g.drawLine(0,g.getFont().getHeight()-1,width,g.getFont().getHeight()-1);        	
  	
	//body text
	g.setColor(255,255,255);	
	g.setFont(font);
	
	for (int i=0; i< pageSize; i++ ) {
	    if (i+scrollIndex <lines.size())
	     g.drawString(lines.elementAt(i+scrollIndex).toString(), 2, lineHeight*(i+1),
  		 Graphics.LEFT | Graphics.TOP);
	}

	CalendarCanvas.drawScrollBar(g, new int[]{255,255,255},new int[]{0,178,178}, 
	    scrollIndex, lines.size(), pageSize, width-2, lineHeight, 
	    lineHeight , height-lineHeight, 16);  		
    } 
  
    public final void commandAction(Command c, Displayable d) {
	if (c.getCommandType()==Command.OK) {
	    Display.getDisplay(ChonNgay.instance).setCurrent(CalendarCanvas.currentDisplay);
	}else{
		bodyText= ""; 
                scrollIndex=0;
	    String    ps="Vợ";
	    if (FortuneCanvas.gender==1) ps="Chồng";
	    title= ps+" tốt cho "+FortuneCanvas.canChiYear+":";
	    if (font.stringWidth(title)>width){
		if (FortuneCanvas.gender==1) ps="C.";
		else ps="V.";
	    }
	    String a=c.getLabel();
	    
	    if (a.equals("Tốt")||a.equals("Tot")){
		lines = buildFortuneLines( FortuneCanvas.birthYearCycleIndex, FortuneCanvas.birthYear, 0 );
		title= ps+" tốt cho "+FortuneCanvas.canChiYear+":";
		for (int i=0; i< lines.size(); i++){
	       	    bodyText= bodyText+ lines.elementAt(i).toString()+" ";
		}

		removeCommand(goodCommand );
  		addCommand(mediumCommand );
	    }
    

	    if (a.equals("Vừa")||a.equals("Vua")) {
		title= ps+" vừa cho "+FortuneCanvas.canChiYear+":";
		lines = buildFortuneLines( FortuneCanvas.birthYearCycleIndex, FortuneCanvas.birthYear, 1 );
		for (int i=0; i< lines.size(); i++){
	    	    bodyText= bodyText+ lines.elementAt(i).toString()+" ";
		}
		removeCommand(mediumCommand );
  		addCommand(badCommand );
	    }

	    if (a.equals("Xấu")||a.equals("Xau")){
		title= ps+" xấu cho "+FortuneCanvas.canChiYear+":";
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
    	    lines = CalendarCanvas.wrapText(bodyText, font, width-3);
	} 
	repaint();
    }
    
    protected final void keyReleased(int keyCode) {
	repaint();     
    }
    
    protected final void keyPressed(int keyCode) {
	int kc = getGameAction(keyCode);
    	switch(kc) {
	    case Canvas.UP:
		scrollIndex--;
		if (scrollIndex<0) scrollIndex=0;
		repaint();
	    	break;
	    case Canvas.DOWN:
		if (lines.size() > pageSize) {
    	    	    scrollIndex++;
    	    	    if (scrollIndex > lines.size()-pageSize ) scrollIndex=lines.size()-pageSize;
		}
		repaint();
    	    	break;
    	    case Canvas.LEFT:  
    	    	scrollIndex-=(pageSize-1);
    	    	if (scrollIndex<0) {
    	    	    scrollIndex=0;
    	    	    break;
    	    	}
    	    	break;
    	    case Canvas.RIGHT:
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

    private static boolean isClashTen(int dayPos,int yearPos){
	if (Math.abs(yearPos-dayPos)%10==5) return true;
	else return false;
    }
  
    private static boolean isHarmTen(int dayPos,int yearPos){
	if (Math.abs(yearPos-dayPos)%10==6||Math.abs(yearPos-dayPos)%10==4) return true;
	else return false;
    }
  
    private static boolean isClashTwelve (int dayPos,int yearPos){
	if (Math.abs(yearPos-dayPos)%12==6) return true;
	else return false;
    }
  
    private static boolean isCombineTwelve (int dayPos,int yearPos){
	if ((dayPos+ yearPos)%12==1) return true;
	else return false;
    }
  
    private static String describeBirthYear( String dayStr, int birthYr){
	int counter=0;
	int startPt=1864; // year matching index 0 of the sixty-year cycle
	String str;
	while (counter < 60) {
	    str= LunarCalendar.stemOrder[counter%10]+" "+LunarCalendar.earthlyBranchOrder[counter%12];
	    if (dayStr.compareTo(str)== 0) break;
	    else {
	    	startPt++;
		counter++;
	    }  
	}
  	
	int possibleYr2=0;
  	
	int number=0;
	while (number< 100 ) {
	    if (startPt+ 60*number - birthYr >= 0){
		possibleYr2= startPt+60*number;
		break;
	    }else number++;
	}
	int tinhYT_PS=0; // candidate year not before the birth year
	int tinhYT_OM=0; // candidate year one cycle earlier
  	
	if (possibleYr2-birthYr <=12) tinhYT_PS= possibleYr2;
	if (Math.abs(birthYr-(possibleYr2-60)) <=12) tinhYT_OM=possibleYr2-60;
  	
	String s="";
	if (tinhYT_PS>0) s= s+ tinhYT_PS+".\n ";
	if (tinhYT_OM>0) s= s+ tinhYT_OM+".\n ";
	if (tinhYT_PS+tinhYT_OM==0) s="nhỏ hoặc lớn hơn 12 tuổi.\n ";
	s= "năm sinh: "+s;
	return s;
    }
  
    private static Vector buildFortuneLines( int dayPosition , int birthYear, int type ) {
	String a;
	String[] baCung = { "Tốn",  "Chấn", "Khôn",   "Khảm",  "Ly", "Cấn", "Đoài", "Càn","Khôn" };
	int[] hoaCung = {1, 0, 3, 7, 6, 5, 4, 3, 2, 1, 7, 6, 5 ,4, 3, 2, 1, 0, 4, 7,
	    		2, 1, 0 , 5, 7, 6, 5, 4, 3, 2, 4, 3, 2, 1, 0 , 5, 7, 6, 5, 4,
	    		3,6 , 7, 6, 5, 4, 3, 2, 1, 0, 5, 4, 3, 2, 1 ,0, 2, 7, 6, 5};
  	    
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
  	
  	
	String PS_Ofortune[]={"","","","","","","","","","","","",
		    	     "","","","","","","","","","","","",
     	    		     "","","","","","" };

	String PS_Dbc[]={"","","","","","","","" };
	String ouput[]={"","","","","","","","","","","","","","","",
	                 "","","","","","","","","","","","","","",""};
  	
	int l=-1;
	int analyze;
	if (hoaCung[dayPosition]==7) {// Càn

	    for (analyze=0; analyze<=7; analyze++) {  	    	        
		int stt=7;
	    	if (analyze==7) stt=3;
		if (analyze==3) stt=6;
		if (analyze==5) stt=1;
		if (analyze==1) stt=5;
		if (analyze==0) stt=7;
		if (analyze==4) stt=4;
		if (analyze==2) stt=2;
	    	if (analyze==6) stt=0;		
		if (type<3){	 
        	    if (stt<=3) {
		    	l++;
		    	PS_Ofortune[l]=fortune[stt];
		    	PS_Dbc[l]=baCung[analyze];
		    }
		}   
		if (type==3){
		    if (stt>3) {
			l++;
			PS_Ofortune[l]=fortune[stt];
			PS_Dbc[l]=baCung[analyze];
		    }
		}	         
	    }
         }
  	    
	if (hoaCung[dayPosition]==3) {// Khảm

	    for (analyze=0; analyze<=7; analyze++) {  	    	        
		int stt=7;
	    	if (analyze==3) stt=3;
		if (analyze==7) stt=6;
		if (analyze==5) stt=5;
		if (analyze==1) stt=1;
		if (analyze==0) stt=0;
		if (analyze==4) stt=2;
		if (analyze==2) stt=4;
	    	if (analyze==6) stt=7;		
		if (type<3){	 
        	    if (stt<=3) {
		    	l++;
		    	PS_Ofortune[l]=fortune[stt];
		    	PS_Dbc[l]=baCung[analyze];
		    }
		}   
		if (type==3){
		    if (stt>3) {
			l++;
			PS_Ofortune[l]=fortune[stt];
			PS_Dbc[l]=baCung[analyze];
		    }
		}	         
	    }
         }  	
  
        if (hoaCung[dayPosition]==5) {// Cấn

	    for (analyze=0; analyze<=7; analyze++) {  	    	        
		int stt=7;
	    	if (analyze==5) stt=3;
		if (analyze==7) stt=1;
		if (analyze==3) stt=5;
		if (analyze==1) stt=6;
		if (analyze==0) stt=4;
		if (analyze==4) stt=7;
		if (analyze==2) stt=0;
	    	if (analyze==6) stt=2;		
		if (type<3){	 
        	    if (stt<=3) {
		    	l++;
		    	PS_Ofortune[l]=fortune[stt];
		    	PS_Dbc[l]=baCung[analyze];
		    }
		}   
		if (type==3){
		    if (stt>3) {
			l++;
			PS_Ofortune[l]=fortune[stt];
			PS_Dbc[l]=baCung[analyze];
		    }
		}	         
	    }
         }  	

        if (hoaCung[dayPosition]==1) {// Chấn

	    for (analyze=0; analyze<=7; analyze++) {  	    	        
		int stt=7;
	    	if (analyze==1) stt=3;
		if (analyze==7) stt=5;
		if (analyze==3) stt=1;
		if (analyze==5) stt=6;
		if (analyze==0) stt=2;
		if (analyze==4) stt=0;
		if (analyze==2) stt=7;
	    	if (analyze==6) stt=4;		
		if (type<3){	 
        	    if (stt<=3) {
		    	l++;
		    	PS_Ofortune[l]=fortune[stt];
		    	PS_Dbc[l]=baCung[analyze];
		    }
		}   
		if (type==3){
		    if (stt>3) {
			l++;
			PS_Ofortune[l]=fortune[stt];
			PS_Dbc[l]=baCung[analyze];
		    }
		}	         
	    }
         }

	if (hoaCung[dayPosition]==0) {// Tốn

	    for (analyze=0; analyze<=7; analyze++) {  	    	        
		int stt=7;
	    	if (analyze==0) stt=3;
		if (analyze==7) stt=7;
		if (analyze==3) stt=0;
		if (analyze==5) stt=4;
		if (analyze==1) stt=2;
		if (analyze==4) stt=1;
		if (analyze==2) stt=5;
	    	if (analyze==6) stt=6;		
		if (type<3){	 
        	    if (stt<=3) {
		    	l++;
		    	PS_Ofortune[l]=fortune[stt];
		    	PS_Dbc[l]=baCung[analyze];
		    }
		}   
		if (type==3){
		    if (stt>3) {
			l++;
			PS_Ofortune[l]=fortune[stt];
			PS_Dbc[l]=baCung[analyze];
		    }
		}	         
	    }
         }  	

        if (hoaCung[dayPosition]==4) {// Ly

	    for (analyze=0; analyze<=7; analyze++) {  	    	        
		int stt=7;
	    	if (analyze==4) stt=3;
		if (analyze==7) stt=4;
		if (analyze==3) stt=2;
		if (analyze==5) stt=7;
		if (analyze==1) stt=0;
		if (analyze==0) stt=1;
		if (analyze==2) stt=6;
	    	if (analyze==6) stt=5;		
		if (type<3){	 
        	    if (stt<=3) {
		    	l++;
		    	PS_Ofortune[l]=fortune[stt];
		    	PS_Dbc[l]=baCung[analyze];
		    }
		}   
		if (type==3){
		    if (stt>3) {
			l++;
			PS_Ofortune[l]=fortune[stt];
			PS_Dbc[l]=baCung[analyze];
		    }
		}	         
	    }
         } 		
  
        if (hoaCung[dayPosition]==2) {// Khôn

	    for (analyze=0; analyze<=7; analyze++) {  	    	        
		int stt=7;
	    	if (analyze==2) stt=3;
		if (analyze==7) stt=2;
		if (analyze==3) stt=4;
		if (analyze==5) stt=0;
		if (analyze==1) stt=7;
		if (analyze==0) stt=5;
		if (analyze==4) stt=6;
	    	if (analyze==6) stt=1;		
		if (type<3){	 
        	    if (stt<=3) {
		    	l++;
		    	PS_Ofortune[l]=fortune[stt];
		    	PS_Dbc[l]=baCung[analyze];
		    }
		}   
		if (type==3){
		    if (stt>3) {
			l++;
			PS_Ofortune[l]=fortune[stt];
			PS_Dbc[l]=baCung[analyze];
		    }
		}	         
	    }
         }

	if (hoaCung[dayPosition]==6) {// Đoài
  	    
	    for (analyze=0; analyze<=7; analyze++) {  	    	        
		int stt=7;
	    	if (analyze==6) stt=3;
		if (analyze==7) stt=0;
		if (analyze==3) stt=7;
		if (analyze==5) stt=2;
		if (analyze==1) stt=4;
		if (analyze==0) stt=6;
		if (analyze==4) stt=5;
	    	if (analyze==2) stt=1;		
		if (type<3){	 
        	    if (stt<=3) {
		    	l++;
		    	PS_Ofortune[l]=fortune[stt];
		    	PS_Dbc[l]=baCung[analyze];
		    }
		}   
		if (type==3){
		    if (stt>3) {
			l++;
			PS_Ofortune[l]=fortune[stt];
			PS_Dbc[l]=baCung[analyze];
		    }
		}	         
	    }
         }     	 	
  
        int index=-1;
	
	switch (type) {	
    	    case 3: 
		for (int i=0; i<60;i++){ 
		    if (isClashTwelve ( dayPosition, i)==true || isHarmTen ( dayPosition, i)==true) {		    
			for (int benmenhdbc=0; benmenhdbc<=l; benmenhdbc++) {
	  		String hoakhoi=baCung[hoaCung[i]];
	     		if (hoakhoi.compareTo(PS_Dbc[benmenhdbc])== 0) {
	    		    index++;
	    		    a= LunarCalendar.stemOrder[i%10]+" "+LunarCalendar.earthlyBranchOrder[i%12];
	    		    ouput[index]= a+": "+PS_Ofortune[benmenhdbc]+" "+describeBirthYear(a,birthYear);    		  
			}	    
	    	        }
		    }
		}    
	    	break;  
    	    case 0: 
	    	for (int i=0; i<60;i++){  
		    if (isClashTen ( dayPosition, i)==true &&  isCombineTwelve ( dayPosition, i)==true) {		    
		    	for (int benmenhdbc=0; benmenhdbc<=l; benmenhdbc++) {
	  		    String hoakhoi=baCung[hoaCung[i]];
	     		    if (hoakhoi.compareTo(PS_Dbc[benmenhdbc])== 0) {
	    		        index++;
	    		        a= LunarCalendar.stemOrder[i%10]+" "+LunarCalendar.earthlyBranchOrder[i%12];
	    		        ouput[index]= a+": "+PS_Ofortune[benmenhdbc]+" "+describeBirthYear(a,birthYear);    		  
			}	    
	    		}
		    }
		}    
	    	break;   

    	    case 1:   
	        for (int i=0; i<60;i++){ 
		    if ((isClashTen ( dayPosition, i)==true &&  isCombineTwelve ( dayPosition, i)==true)
		    ){
		    } else  {	 
		        if ((isClashTen ( dayPosition, i)==true &&  isClashTwelve ( dayPosition, i)==false)
			    ||
			    (isHarmTen ( dayPosition, i)==false &&  isCombineTwelve ( dayPosition, i)==true)
		        ){    
		    	    for (int benmenhdbc=0; benmenhdbc<=l; benmenhdbc++) {
	  		        String hoakhoi=baCung[hoaCung[i]];
	     		        if (hoakhoi.compareTo(PS_Dbc[benmenhdbc])== 0) {
				    index++;
	    		            a= LunarCalendar.stemOrder[i%10]+" "+LunarCalendar.earthlyBranchOrder[i%12];
	    		            ouput[index]= a+": "+PS_Ofortune[benmenhdbc]+" "+describeBirthYear(a,birthYear);    		  
		        	}
		 	    }
		        }
	            }
	        }
    	    break;
    	}

	String ps=" vợ ";
	if (FortuneCanvas.gender==1) ps=" chồng ";
	if (ouput[0].length()==0) {
	    if (type==0)	ouput[0]="Không có tuổi"+ps+"tốt";
	    if (type==1)	ouput[0]="Không có tuổi"+ps+"vừa";
	    if (type==3)	ouput[0]="Không có tuổi"+ps+"xấu";	
	}
	
	int number=0;
	int nonz=0;
	while (number< ouput.length) {
	    if (ouput[number].length() >2) nonz++;

	    number++;
	}
	
	Vector vector= new Vector();
	number=0;
	while (number< nonz) {
	    a="+ "+ouput[number];
	    vector.addElement(a);
	    number++;
	}	
	return vector; 				  
    }
}
