/*
 * Keeps a StringBuffer that open loads, index and search methods edit in place, and toString reads
 * back. The buffer is the only state. open and close replace or drop it, and the query and editing
 * methods call it directly, so a non-null open must come first.
 */
package fenrolio.text;

public class BufferedStringOperator{
	StringBuffer buffer;
	
	public void open(String l_str){
		close();
		if(l_str==null){
			buffer=null;
		} else{
			buffer=new StringBuffer(l_str);
		}
	}
	public void close(){
		if(buffer!=null){
			buffer=null;
		}
	}
	public String toString(){
		if(buffer==null){
			return null;
		} else{
			return buffer.toString();
		}
	}
	public String[] split(String regex){
		return buffer.toString().split(regex);
	}
	public int indexOf(String str){
		return buffer.indexOf(str);
	}
	public int indexOf(String str,int fromIndex){
		return buffer.indexOf(str,fromIndex);
	}
	public int lastIndexOf(String str){
		return buffer.lastIndexOf(str);
	}
	public int lastIndexOf(String str,int fromIndex){
		return buffer.lastIndexOf(str,fromIndex);
	}
	public void replace(int beginIndex,int endIndex,String l_str){
		buffer.replace(beginIndex, endIndex, l_str);
	}
	public String substring(int beginIndex){
		return buffer.substring(beginIndex);
	}
	public String substring(int beginIndex,int endIndex){
		return buffer.substring(beginIndex, endIndex);
	}
	public void insert(int offset,String str){
		buffer.insert(offset, str);
	}
	public void remove(int beginIndex,int endIndex){
		buffer.replace(beginIndex, endIndex, "");
	}
	public char charAt(int index){
		return buffer.charAt(index);
	}
	public int length(){
		return buffer.length();
	}
	/**
	 * Clears and refills the buffer that open created, so that buffer must already exist. A null
	 * argument drops the buffer instead, as open does.
	 */
	public void setString(String l_str){
		if(l_str==null){
			buffer=null;
		} else{
			buffer.delete(0, buffer.length());
			buffer.append(l_str);
		}
	}
	public void replaceAllString(String beforeString, String afterString){
		// Equal strings would change nothing, and an empty pattern matches at every position, so
		// both cases return at once.
		if(beforeString.equals(afterString)==true){return;}
		if(beforeString.equals("")==true){return;}
		int idx_from=0,idx_to=0,idx_iter=0,beforeString_length,afterString_length;
		beforeString_length=beforeString.length();
		afterString_length=afterString.length();
		for(boolean flag=true;flag==true;){
			idx_from=buffer.indexOf(beforeString, idx_iter);
			if(idx_from<0){
				flag=false;
				break;
			} else{
				idx_to=idx_from+beforeString_length;
				// The search resumes after the inserted text rather than after the old match, so a
				// replacement that contains beforeString is not matched again. For example,
				// replacing "X" by "YY" in "aXbX" gives "aYYbX" and resumes at 3, then gives
				// "aYYbYY".
				idx_iter=idx_from+afterString_length;
			}
			buffer.replace(idx_from, idx_to, afterString);
		}
		//処理が終了した．
	}
	public void replaceAllString(String beforeString, String afterString, char escapeChar){
		if(beforeString.equals(afterString)==true){return;}
		if(beforeString.equals("")==true){return;}
		int idx_from=0,idx_to=0,idx_iter=0,beforeString_length,afterString_length;
		beforeString_length=beforeString.length();
		afterString_length=afterString.length();
		for(boolean flag=true;flag==true;){
			for(;;){
				idx_from=buffer.indexOf(beforeString, idx_iter);
				// A match that starts inside an escaped span is skipped by searching again one
				// character later. Once no match remains, indexOf gives -1, inEscape then checks
				// no characters and returns false, and the loop exits.
				if(inEscape(idx_from, escapeChar)==true){
					//エスケープ内なので次の候補を探す
					idx_iter=idx_from+1;
				} else{
					//エスケープ外
					break;
				}
			}
			if(idx_from<0){
				flag=false;
				break;
			} else{
				idx_to=idx_from+beforeString_length;
				idx_iter=idx_from+afterString_length;
			}
			buffer.replace(idx_from, idx_to, afterString);
		}
		//処理が終了した．
	}
	public boolean inEscape(int idx, char escapeChar){
		boolean flag;
		int i;
		flag=false;
		
		// Counts escapeChar from the start through idx inclusive, and an odd count means idx lies
		// in an open span. For example, with buffer "a'b'c" and a quote as escapeChar, index 2
		// sees one quote (true) and index 4 sees two (false).
		for(i=0;i<=idx;i++){
			if(buffer.charAt(i)==escapeChar){
				flag=!flag;
			}
		}
		
		return flag;
	}
}
