package fenrolio.text;

/**
 * Applies several pattern replacements to one text; the patterns are regular expressions passed to
 * String.split.
 */
public class StringReplacer{
	private String TEXT;
	/**
	 * 初期化
	 * @param l_text
	 */
	public StringReplacer(String l_text){
		this.TEXT=l_text;
	}
	public void dispose(){
		disposeResource();
	}
	public void disposeResource(){
		TEXT=null;
	}
	public void setString(String l_text){
		this.TEXT=l_text;
	}
	public String getString(){
		return this.TEXT;
	}
	public String replace(String[] a_beforeString,String[] a_afterString){
		if(a_beforeString.length==0){return TEXT;}
		// The last pair is applied first, at the top level, and each piece is then handled with
		// the earlier pairs.
		return replace_INTERNAL(TEXT,a_beforeString,a_afterString,a_afterString.length-1);
	}
	public String replace_INTERNAL(String src,String[] a_beforeString,String[] a_afterString,int depth){
		// The limit -1 keeps trailing empty pieces, so a match at the end of src is replaced too.
		String [] dst=src.split(a_beforeString[depth],-1);
		String res="";
		if(0==dst.length){
			//何もない
			return src;
		} else if(0<depth){
			//さらに奥の命令を実行
			for(int i=0;i<dst.length;i++){
				dst[i]=replace_INTERNAL(dst[i],a_beforeString,a_afterString,depth-1);
			}
		}
		for(int i=0;i<dst.length-1;i++){
			res=res+dst[i]+a_afterString[depth];
		}
		res=res+dst[dst.length-1];
		return res;
	}
}
