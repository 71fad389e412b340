/**
 * Helper class to create round tick labels.
 */
class TickLabel {
    
    /**
     * Tidies a string returned by Double.toString.
     * 
     * If the digit before the last one of the mantissa is a 0, the run of
     * zeros ending there and the last digit are dropped; if it is a 9, the
     * run of nines is rounded up. Any exponent part is kept as it is.
     * 
     * 0.30000000000000004  becomes  0.3
     * 0.7999999999999999   becomes  0.8
     */
    public static String round (String s) {
    	
    	int dec = s.indexOf('.');
    	int exponent = s.indexOf('E');
    	
    	int end = exponent < 0 ? s.length() : exponent;
    	
    	// Only a mantissa of 17 or more characters (16 digits and the point, as Double.toString
    	// gives a rounding error) is tidied. Shorter ones such as "1.0" or "0.05" stay unchanged.
    	if (end < 17)
    	    return s;
    	
    	StringBuffer sb = new StringBuffer(s.substring(0, end));
    	
    	int idx = end - 2;
    	
    	// Example: "1.0000000000000002" strips back to the point, which is dropped as well, giving
    	// "1".
    	if (s.charAt(idx) == '0') {
    	    // digit before the last is 0
    	    while (idx >= 0 && s.charAt(idx) == '0')
    	    	--idx;
    	    
    	    // just puked on the decimal
    	    if (idx == dec)
    	    	--idx;
    	    
    	    // unless everything was stripped
    	    if (idx >= 0)
    	    	sb.setLength(idx + 1);
    	}
    	else if (s.charAt(idx) == '9') {
    	    // rounding up
    	    char ch = ' ';
    	    
    	    while (idx >= 0 && ((ch = s.charAt(idx)) == '9' || idx == dec)) {
    	    	if (idx != dec)
    	    	    sb.setCharAt(idx, '0');
    	    	--idx;
    	    }

    	    // Cuts after the last kept digit but never before the point, so zeroed integer digits
    	    // remain. "99.99999999999999" becomes "00", and with the inserted '1' becomes "100".
    	    sb.setLength(Math.max(idx + 1, dec));
    	    
    	    if (idx >= 0 && ch != '-') {
    	    	switch (s.charAt(idx)) {
    	    	case '0':
    	    		ch = '1';
    	    		break;
    	    		
    	    	case '1':
    	    		ch = '2';
    	    		break;
    	    		
    	    	case '2':
    	    		ch = '3';
    	    		break;
    	    		
    	    	case '3':
    	    		ch = '4';
    	    		break;
    	    		
    	    	case '4':
    	    		ch = '5';
    	    		break;
    	    		
    	    	case '5':
    	    		ch = '6';
    	    		break;
    	    		
    	    	case '6':
    	    		ch = '7';
    	    		break;
    	    		
    	    	case '7':
    	    		ch = '8';
    	    		break;
    	    		
    	    	case '8':
    	    		ch = '9';
    	    		break;
    	    		
    	    	case '9':
    	    		ch = '0';
    	    		break;
    	    	}
    	    	
    	    	sb.setCharAt(idx, ch);
    	    }
    	    else
    	    	sb.insert(idx + 1, '1');
    	}
    	
    	// The exponent is appended unchanged: "9.999999999999999E22" becomes "10E22".
    	if (exponent >= 0)
    	    sb.append(s.substring(exponent));
    	
    	return sb.toString();
    }
    
}
