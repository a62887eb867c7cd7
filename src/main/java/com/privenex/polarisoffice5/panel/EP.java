/*
 * Declares command identifiers for formatting toolbox panels as plain int constants grouped by
 * toolbox (font, paragraph, picture, line, table, arrange, chart, shape effects); it holds no
 * behavior. The numbers are not in declaration order inside several groups, but every value in CMD
 * is distinct, so each one identifies a single command.
 */
package com.privenex.polarisoffice5.panel;

public interface EP {
	
	/**
	 * Fields of an interface are implicitly public static final, so these are compile-time
	 * constants that code can use directly as switch case labels.
	 */
	public interface CMD {
		/**
		 * The only negative value, below every toolbox command (the others start at 0).
		 */
		public static final int CMD_INIT	= -1;
		
		/**
		 * Font Toolbox 
		 */
		public static final int FONT_SIZE 	= 0;
		public static final int FONT_COLOR 	= 1;
		public static final int FONT_FACE 	= 2;
		public static final int FONT_BG		= 3;
		public static final int FONT_STYLE  = 4;
		public static final int FONT_EFFECT = 5;
		public static final int FONT_POSITION = 6;
		public static final int FONT_EFFECT_STYLE = 7;
		public static final int FONT_UNDER_LINE	= 8;
		
		/**
		 * Paragraph Toolbox
		 */
		public static final int PARA_ALIGN = 10;
		/**
		 * Values 11 to 15 continue directly after PARA_ALIGN; the indent group restarts at 20,
		 * leaving 16 to 19 unused.
		 */
		public static final int PARA_EFFECT_1 = 11; //BULLET or NUMBER
		public static final int PARA_EFFECT_2 = 12; // front shape
		public static final int PARA_SP 	  = 13; //line spaceing
		public static final int PARA_BF 	  = 14; //before spaceing
		public static final int PARA_AF 	  = 15; //after spaceing

		public static final int PARA_INDENT_FL  = 20;
		public static final int PARA_INDENT_RIGHT = 21;
		public static final int PARA_INDENT_LEFT  = 22;
		public static final int PARA_INDENT		= 23;
		
		public static final int PARA_BIDI	 = 24;
		public static final int PARA_TEXT_FLOW = 25;
		/**
		 * picture toolbox..
		 */
		public static final int IMAGE_CONTRAST	= 31;
		/**
		 * Brightness has the lower number (30) even though contrast (31) is declared first, so
		 * code should compare against the names rather than assume declaration order.
		 */
		public static final int IMAGE_BRIGHT	= 30;
		public static final int IMAGE_RESET		= 32;
		public static final int IMAGE_OPACITY	= 33;
		
		/**
		 * picture shadow..
		 */
		public static final int SHADOW_STYLE	= 34;
		
		public static final int LINE_WIDTH		= 40;
		public static final int LINE_DASH		= 41;
		public static final int LINE_COLOR		= 42; //line color...
		public static final int LINE_ARROW_START= 43;
		public static final int LINE_ARROW_END	= 44;
		public static final int LINE_OPACITY	= 45;
		public static final int SHAPE_FILL		= 46;
		public static final int SHAPE_OPACITY	= 47;	
		/** style*/
		public static final int SHAPE_STYLE	= 48;
		
		/**
		 * line format..
		 */
		public static final int LINE_STYLE  = 61;
		/**
		 *table toolbox
		 */
		public static final int CELL_PROPERTY = 50;
		public static final int CELL_FILL	  = 51;
		public static final int TABLE_STYLE	  = 52;
		public static final int TABLE_STYLE_OPTION = 53;
		
		/**
		 * Group Arrange Toolbox 
		 */
		public static final int GROUP_ARRANGE = 60;
		/**
		 * 62 skips 61, which is taken by LINE_STYLE, declared further up in the line-format group.
		 */
		public static final int MULTI_ARRANGE = 62;
		
		/**
		 * chart toolbox
		 */
		public static final int CHART_CHART   = 80;
		public static final int CHART_FONT    = 82;
		/**
		 * CHART_FORMAT is 81 and CHART_FONT is 82, the reverse of their declaration order.
		 */
		public static final int CHART_FORMAT  = 81;
		public static final int CHART_TITLE   = 83;
		public static final int CHART_DATA_LABEL = 84;
		public static final int CHART_LAYOUT = 85;
		public static final int CHART_STYLE	 = 86;
		
		/**
		 * PowerPoint Shape toolbox..
		 */	
		public static final int TEXT_WRAP    = 90;
		public static final int OBJECT_POS   = 91;
		public static final int MOBJECT_VALIGN = 92;
		public static final int MOBJECT_HALIGN = 93;
		public static final int MOBJECT_DALIGN = 94;
		
		/**
		 * Reflection, neon glow, 3D format and cropping take the consecutive range 101 to 113,
		 * just above SHAPE_SHADOW (100), which is declared last.
		 */
		public static final int SHAPE_REFLECT_NONE = 101;
		public static final int SHAPE_REFLECT_TRANS = 102;
		public static final int SHAPE_REFLECT_SIZE = 103;
		public static final int SHAPE_REFLECT_DEFAULT = 104;
		
		public static final int SHAPE_NEON_NONE = 105;
		public static final int SHAPE_NEON_COLOR = 106;
		public static final int SHAPE_NEON_SIZE = 107;
		public static final int SHAPE_NEON_DEFAULT = 108;
		
		public static final int SHAPE_3DFORMAT_ONOFF = 109;
		public static final int SHAPE_3DFORMAT = 110;
		public static final int SHAPE_3DROTATION = 111;
		public static final int SHAPE_3DFORMAT_DEPTH = 112;
		
		public static final int SHAPE_CROPPING = 113;
		
		public static final int SHAPE_SHADOW	= 100;
	}
}
