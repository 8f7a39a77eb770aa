/*
 * Splits text on separator characters, and each method makes two passes with the same state
 * machine. The first pass counts splits to size the result array and the second fills it, so the
 * two passes must stay identical or indices overrun. The escapedSplit overloads apply backslash
 * escapes, quote toggling and bracket depth. The getSplitted family takes several separators at
 * once, pairs each with an integer code, and groups words by runs of equal codes. Overloads
 * without a string argument read TEXT.
 */
package fenrolio.text;

public class StringSplitter{
	/**
	 * Text used by the overloads that take no string. It is null after the no-argument constructor
	 * or dispose.
	 */
	String TEXT;
	/**
	 * 初期化
	 */
	public StringSplitter(){
	}
	/**
	 * 初期化
	 * @param l_text
	 */
	public StringSplitter(String l_text){
		this.TEXT=l_text;
	}
	public void dispose(){
		disposeResource();
	}
	public void disposeResource(){
		TEXT=null;
	}
	public String[] escapedSplit(char separatorChar, char escapeChar){
		return escapedSplit(TEXT, separatorChar, escapeChar);
	}
	public String[] escapedSplit(String str, char separatorChar, char escapeChar){
		int cnt;
		boolean InEscape,InQuote;
		cnt=0;
		InEscape=false;
		InQuote=false;
		// A backslash makes the next character literal, so an escaped separator or quote neither
		// splits nor toggles. escapeChar opens and closes a quoted span in which separators are
		// ignored.
		for(int j=0;j<str.length();j++){
			if(InEscape==true){
				InEscape=false;
			} else{
				if(str.charAt(j)=='\\'){
					//エスケープ文字の始まり
					InEscape=true;
				} else{
					//チェック
					InEscape=false;
					if(str.charAt(j)==escapeChar){
						InQuote=(InQuote==true)?false:true;
					}
					if((InQuote==false)&&(str.charAt(j)==separatorChar)){
						cnt++;
					}
				}
			}
		}
		// cnt separators give cnt+1 pieces. An empty string, or one with no separators, yields a
		// single piece holding it whole, and a trailing separator yields a trailing empty piece.
		String[] dst=new String[cnt+1];
		int start_pos=0;
		cnt=0;
		InEscape=false;
		InQuote=false;
		for(int j=0;j<str.length();j++){
			if(InEscape==true){
				InEscape=false;
			} else{
				if(str.charAt(j)=='\\'){
					//エスケープ文字の始まり
					InEscape=true;
				} else{
					//チェック
					InEscape=false;
					if(str.charAt(j)==escapeChar){
						InQuote=(InQuote==true)?false:true;
					}
					if((InQuote==false)&&(str.charAt(j)==separatorChar)){
						// Pieces are raw substrings, so backslashes and quote characters stay in
						// them. For example, a,"b,c",d split on ',' with '"' gives a, "b,c" and d.
						dst[cnt]=str.substring(start_pos,j);
						start_pos=j+1;//次の文字からスタート
						cnt++;
					}
				}
			}
		}
		//最後
		dst[cnt]=str.substring(start_pos,str.length());
		return dst;
	}
	public String[] escapedSplit(char separatorChar,char escapeChar,char openChar,char closeChar){
		return escapedSplit(TEXT, separatorChar, escapeChar, openChar, closeChar);
	}
	//括弧の入れ子の外側にある区切り文字でのみ分割する
	public String[] escapedSplit(String str,char separatorChar,char escapeChar,char openChar,char closeChar){
		int cnt,openCount;
		boolean InEscape,InQuote,CloseAndOpenSame;
		
		cnt=0;
		InEscape=false;
		InQuote=false;
		openCount=0;
		// When open and close are the same character, depth only toggles between 0 and 1, like a
		// quote pair.
		CloseAndOpenSame=(openChar==closeChar);
		for(int j=0;j<str.length();j++){
			if(InEscape==true){
				InEscape=false;
			} else{
				if(str.charAt(j)=='\\'){
					//エスケープ文字の始まり
					InEscape=true;
				} else{
					//チェック
					InEscape=false;
					if(str.charAt(j)==escapeChar){
						InQuote=(InQuote==true)?false:true;
					}
					if(InQuote==false){
						if(CloseAndOpenSame==true){
							//開閉が同じ文字なので交互に切り替える
							if(str.charAt(j)==openChar){
								//開く OR 閉じる
								openCount=(openCount==0)?1:0;
							}
						} else{
							//開括弧を開く OR　閉括弧を閉じる
							if(str.charAt(j)==openChar){
								openCount++;
							}
							if(str.charAt(j)==closeChar){
								// An unmatched close drives depth below zero, and no separator
								// splits until later opens bring it back to 0.
								openCount--;
							}
						}
					}
					// Brackets inside a quoted span do not change depth, but a quote inside
					// brackets still toggles. For example, f(a,b),c split on ',' with '(' and ')'
					// gives f(a,b) and c.
					if((InQuote==false)&&(openCount==0)&&(str.charAt(j)==separatorChar)){
						cnt++;
					}
				}
			}
		}
		String[] dst=new String[cnt+1];
		int start_pos=0;
		cnt=0;
		InEscape=false;
		InQuote=false;
		openCount=0;
		for(int j=0;j<str.length();j++){
			if(InEscape==true){
				InEscape=false;
			} else{
				if(str.charAt(j)=='\\'){
					//エスケープ文字の始まり
					InEscape=true;
				} else{
					//チェック
					InEscape=false;
					if(str.charAt(j)==escapeChar){
						InQuote=(InQuote==true)?false:true;
					}
					if(InQuote==false){
						if(CloseAndOpenSame==true){
							//開閉が同じ文字なので交互に切り替える
							if(str.charAt(j)==openChar){
								//開く OR 閉じる
								openCount=(openCount==0)?1:0;
							}
						} else{
							//開括弧を開く OR　閉括弧を閉じる
							if(str.charAt(j)==openChar){
								openCount++;
							}
							if(str.charAt(j)==closeChar){
								openCount--;
							}
						}
					}
					if((InQuote==false)&&(openCount==0)&&(str.charAt(j)==separatorChar)){
						dst[cnt]=str.substring(start_pos,j);
						start_pos=j+1;//次の文字からスタート
						cnt++;
					}
				}
			}
		}
		//最後
		dst[cnt]=str.substring(start_pos,str.length());
		return dst;
	}
	//括弧の入れ子の外側にある区切り文字でのみ分割する（引用符なし）
	public String[] escapedSplit(String str,char separatorChar,char openChar,char closeChar){
		int cnt,openCount;
		boolean InEscape,CloseAndOpenSame;
		
		cnt=0;
		InEscape=false;
		openCount=0;
		CloseAndOpenSame=(openChar==closeChar);
		for(int j=0;j<str.length();j++){
			if(InEscape==true){
				InEscape=false;
			} else{
				if(str.charAt(j)=='\\'){
					//エスケープ文字の始まり
					InEscape=true;
				} else{
					//チェック
					InEscape=false;
					if(CloseAndOpenSame==true){
						//開閉が同じ文字なので交互に切り替える
						if(str.charAt(j)==openChar){
							//開く OR 閉じる
							openCount=(openCount==0)?1:0;
						}
					} else{
						//開括弧を開く OR　閉括弧を閉じる
						if(str.charAt(j)==openChar){
							openCount++;
						}
						if(str.charAt(j)==closeChar){
							openCount--;
						}
					}
					if((openCount==0)&&(str.charAt(j)==separatorChar)){
						cnt++;
					}
				}
			}
		}
		String[] dst=new String[cnt+1];
		int start_pos=0;
		cnt=0;
		InEscape=false;
		openCount=0;
		for(int j=0;j<str.length();j++){
			if(InEscape==true){
				InEscape=false;
			} else{
				if(str.charAt(j)=='\\'){
					//エスケープ文字の始まり
					InEscape=true;
				} else{
					//チェック
					InEscape=false;
					if(CloseAndOpenSame==true){
						//開閉が同じ文字なので交互に切り替える
						if(str.charAt(j)==openChar){
							//開く OR 閉じる
							openCount=(openCount==0)?1:0;
						}
					} else{
						//開括弧を開く OR　閉括弧を閉じる
						if(str.charAt(j)==openChar){
							openCount++;
						}
						if(str.charAt(j)==closeChar){
							openCount--;
						}
					}
					if((openCount==0)&&(str.charAt(j)==separatorChar)){
						dst[cnt]=str.substring(start_pos,j);
						start_pos=j+1;//次の文字からスタート
						cnt++;
					}
				}
			}
		}
		//最後
		dst[cnt]=str.substring(start_pos,str.length());
		return dst;
	}
	public String[] getSplittedWord(char[] separatorChar,int[] codeArray){
		return getSplittedWord(TEXT,separatorChar,codeArray);
	}
	public String[] getSplittedWord(String str,char[] separatorChar,int[] codeArray){
		int i,cnt;
		boolean InEscape;
		i=0;
		cnt=0;
		InEscape=false;
		for(int j=0;j<str.length();j++){
			for(i=0;i<separatorChar.length;i++){
				// The escape state changes only on characters found in separatorChar. A backslash
				// matters only if it is listed there, and it then cancels the next separator
				// occurrence wherever it lies. A character listed twice in separatorChar is
				// counted twice.
				if(str.charAt(j)==separatorChar[i]){
					if(InEscape==true){
						InEscape=false;
					} else{
						if(str.charAt(j)=='\\'){
							//エスケープ文字の始まり
							InEscape=true;
						} else{
							//チェック
							InEscape=false;
							cnt++;
						}
					}
				}
			}
		}
		String[] dst=new String[cnt+1];
		i=0;
		cnt=0;
		int start_pos=0;
		InEscape=false;
		for(int j=0;j<str.length();j++){
			for(i=0;i<separatorChar.length;i++){
				if(str.charAt(j)==separatorChar[i]){
					if(InEscape==true){
						InEscape=false;
					} else{
						if(str.charAt(j)=='\\'){
							//エスケープ文字の始まり
							InEscape=true;
						} else{
							//チェック
							InEscape=false;
							// start_pos holds the last separator index, not the next start, so the
							// +1 is skipped only while no separator has been seen (cnt is 0).
							if(cnt==0){
								// For example, "a;b;c" split on ';' gives "a" from 0 to 1
								// (start_pos becomes 1), then "b" from 2 to 3, then "c" from 4 to
								// the end.
								dst[cnt]=str.substring(start_pos,j);
							} else{
								dst[cnt]=str.substring(start_pos+1,j);
							}
							start_pos=j;
							cnt++;
						}
					}
				}
			}
		}
		//最後
		if(cnt==0){
			dst[cnt]=str.substring(start_pos,str.length());
		} else{
			dst[cnt]=str.substring(start_pos+1,str.length());
		}

		return dst;
	}
	public int[] getSplittedCode(char[] separatorChar,int[] codeArray){
		return getSplittedCode(TEXT,separatorChar,codeArray);
	}
	public int[] getSplittedCode(String str,char[] separatorChar,int[] codeArray){
		int i,cnt;
		boolean InEscape;
		i=0;
		cnt=0;
		InEscape=false;
		for(int j=0;j<str.length();j++){
			for(i=0;i<separatorChar.length;i++){
				if(str.charAt(j)==separatorChar[i]){
					if(InEscape==true){
						InEscape=false;
					} else{
						if(str.charAt(j)=='\\'){
							//エスケープ文字の始まり
							InEscape=true;
						} else{
							//チェック
							InEscape=false;
							cnt++;
						}
					}
				}
			}
		}
		// One code per unescaped separator, in order. A string with no separators gives an empty
		// array.
		int[] dst=new int[cnt];
		i=0;
		cnt=0;
		InEscape=false;
		for(int j=0;j<str.length();j++){
			for(i=0;i<separatorChar.length;i++){
				if(str.charAt(j)==separatorChar[i]){
					if(InEscape==true){
						InEscape=false;
					} else{
						if(str.charAt(j)=='\\'){
							//エスケープ文字の始まり
							InEscape=true;
						} else{
							//チェック
							InEscape=false;
							// codeArray is indexed by the separator's position in separatorChar,
							// so it needs at least as many entries as separatorChar. For example,
							// with separators {',', ';'} and codes {1, 2}, "a,b;c" gives [1, 2].
							dst[cnt]=codeArray[i];
							cnt++;
						}
					}
				}
			}
		}
		return dst;
	}
	public int[] getSplittedBlockCode(char[] separatorChar,int[] codeArray){
		return getSplittedBlockCode(TEXT,separatorChar,codeArray);
	}
	public int[] getSplittedBlockCode(String str,char[] separatorChar,int[] codeArray){
		int[] code=getSplittedCode(str,separatorChar,codeArray);
		int last;
		last=0;
		// Returns at once when there are no codes, because the code[0] reads below need at least
		// one code.
		if(code.length==0){return new int[0];}
		last=code[0];
		int cnt=0;
		// Counts changes between neighbours to size the result, so runs collapse. For example,
		// [1,1,2,2,1] has two changes and gives [1,2,1].
		for(int i=0;i<code.length;i++){
			if(last!=code[i]){
				last=code[i];
				cnt++;
			} else{
				//なにもしない
			}
		}
		int[] dst=new int[cnt+1];
		last=code[0];
		cnt=0;
		dst[0]=code[0];
		for(int i=0;i<code.length;i++){
			if(last!=code[i]){
				// dst[0] already holds the first code, so each change is written one slot further
				// on.
				dst[cnt+1]=code[i];
				last=code[i];
				cnt++;
				continue;
			} else{
				//なにもしない
			}
		}
		return dst;
	}
	public String[][] getSplittedBlockWord(char[] separatorChar,int[] codeArray){
		return getSplittedBlockWord(TEXT,separatorChar,codeArray);
	}
	public String[][] getSplittedBlockWord(String str,char[] separatorChar,int[] codeArray){
		int[] code=getSplittedCode(str,separatorChar,codeArray);
		if(code.length==0){
			// With no separators, the result is one block holding the whole string.
			String[][] dst=new String[1][1];dst[0][0]=str;
			return dst;
		}
		// This call uses the same separator walk as getSplittedCode, so codeWord has one more
		// entry than code. Word i is the text before separator i, and the last word is the tail.
		String[] codeWord=getSplittedWord(str,separatorChar,codeArray);
		int last;
		last=0;
		last=code[0];
		int cnt=0;
		for(int i=0;i<code.length;i++){
			if(last!=code[i]){
				last=code[i];
				cnt++;
			} else{
				//なにもしない
			}
		}
		String[][] word=new String[cnt+1][];
		last=code[0];
		cnt=0;
		int num=0;
		// Sizes each block. num counts the words before a code change, and the +1 makes room for
		// the word just before the changing separator, which closes the block.
		for(int i=0;i<code.length;i++){
			if(last!=code[i]){
				word[cnt]=new String[num+1];
				last=code[i];
				num=0;
				cnt++;
				continue;
			} else{
				num++;
			}
		}
		word[cnt]=new String[num+1];
		last=code[0];
		cnt=0;
		num=0;
		for(int i=0;i<code.length;i++){
			if(last!=code[i]){
				// The word before the first separator of a new code still belongs to the current
				// block. For example, "a,b;c;d" with ',' as 1 and ';' as 2 has codes [1,2,2] and
				// gives [[a,b],[c,d]].
				word[cnt][num]=codeWord[i];
				last=code[i];
				num=0;
				cnt++;
				continue;
			} else{
				word[cnt][num]=codeWord[i];
				num++;
			}
		}
		// The tail after the last separator always ends the final block.
		word[cnt][num]=codeWord[codeWord.length-1];
		return word;
	}
}
