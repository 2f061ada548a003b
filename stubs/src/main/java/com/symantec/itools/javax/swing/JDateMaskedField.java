/*
 * Stand-in for the third-party masked date field that Samview's SamDate extends (no registry
 * serves it). Only the members that Samview calls, built on JFormattedTextField, MaskFormatter and
 * DateFormat; it handles dates only. See README.md, "Stand-ins".
 */
package com.symantec.itools.javax.swing;

import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * A text field masked by the digits of its date format, for example ##/##/## for MM/dd/yy.
 */
public class JDateMaskedField extends JFormattedTextField {

	private int myType;
	private int myStyle;
	private boolean myIncludeLiterals = false;
	/** The mask, '#' for each digit and the format's literals as they are. */
	private String myMask;

	public JDateMaskedField() {
		this(Types.DATE, DateFormat.SHORT);
	}

	/**
	 * @param type a java.sql.Types value (Types.DATE)
	 * @param style a DateFormat style (DateFormat.SHORT)
	 */
	public JDateMaskedField(int type, int style) {
		myType = type;
		myStyle = style;
		myMask = ((SimpleDateFormat) getFormatter(type, style)).toPattern().replaceAll("[A-Za-z]", "#");
		try {
			setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter(myMask)));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.toString());
		}
	}

	public int getType() {
		return myType;
	}

	public int getFormattingStyle() {
		return myStyle;
	}

	/**
	 * Whether getUnmaskedText keeps the mask's literals (the '/' of ##/##/##).
	 */
	public void setIncludeLiterals(boolean include) {
		myIncludeLiterals = include;
	}

	/**
	 * The text the user entered: the field's text less the unfilled places, and less the literals
	 * unless setIncludeLiterals(true).
	 */
	public String getUnmaskedText() {
		String text = getText();
		StringBuffer entered = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			boolean literal = i < myMask.length() && myMask.charAt(i) != '#';
			if (literal ? myIncludeLiterals : c != ' ')
				entered.append(c);
		}
		return entered.toString();
	}

	/**
	 * Shows the text, which must fit the mask; an empty text empties the field.
	 */
	public void setMaskedText(String text) {
		setValue(text.length() == 0 ? null : text);
	}

	/**
	 * The strict date format of the style, each number two digits wide at least (M/d/yy becomes
	 * MM/dd/yy) so that its dates fill the mask.
	 */
	public DateFormat getFormatter(int type, int style) {
		SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance(style);
		format.applyPattern(format.toPattern().replaceAll("\\b([Md])\\b", "$1$1"));
		format.setLenient(false);
		return format;
	}

	/**
	 * Parses the text with the field's format; throws ParseException on an empty or bad date, and
	 * on one that doesn't fill the mask.
	 */
	public Date parseDateValue(String text) throws ParseException {
		if (text.length() < myMask.length())
			throw new ParseException(text, text.length());
		return getFormatter(myType, myStyle).parse(text);
	}
}
