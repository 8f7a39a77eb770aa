/*
 * A URLClassLoader that searches its own URLs before asking its parent, the reverse of the usual
 * delegation, and can add a class file's directory at run time. loadClassFromAbsolutePath turns
 * /d/Foo.class into the URL for /d and the name Foo, then loads through loadClass.
 */
package fenrolio.system.operator.engine;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/*## カスタムクラスローダ */

public class DirectClassLoader  extends URLClassLoader {
    public boolean exitPermission=false;
    public DirectClassLoader(URL urls[]){super(urls);}


    /*## 絶対パスからクラスをロードする
     * loadClassFromAbsolutePath(String)
     */
    public synchronized Class loadClassFromAbsolutePath(String absolute_path)throws ClassNotFoundException{
        if(absolute_path.endsWith(".class")) absolute_path=absolute_path.substring(0,absolute_path.length()-".class".length());

        File file=new File(absolute_path);
        String className=file.getName();
        String basePath=file.getParent();

        Class clazz=null;
        if(clazz==null) {
            try{
                addDirectoryURL((new File(basePath)).toURI().toURL());
            }catch(MalformedURLException e){
                e.printStackTrace();
            }
            // The name carries no package, so the file must hold a default-package class to load.
            clazz=loadClass(className);
        }

        return clazz;
    }


    /*### 未登録の場合のみURLを追加する */
    private void addDirectoryURL(URL url){
        // URLs are compared by string form, so repeated calls for one directory add it once.
        URL[] urls=this.getURLs();
        for(URL u:urls){
            if(u.toString().equals(url.toString())) return;
        }
        this.addURL(url);
    }



    @Override
    public synchronized Class loadClass(String name)throws ClassNotFoundException{
        Class clazz=null;
            /*# すでにこのクラスローダーのジョブの結果で、ロード済みかどうかをチェックする */
        clazz=findLoadedClass(name); //## おなじクラスローダーでも、同じリソースで２回ロードはできない
        if(clazz==null){
            //## 自分のURLから探し、見つからなければ親に委ねる
            try{
                // Own URLs first; only on ClassNotFoundException is the parent asked, and its
                // failure reaches the caller.
                clazz=findClass(name);
            }catch(ClassNotFoundException e){
                ClassLoader parent=getParent();
                try{

                    clazz=parent.loadClass(name);
                }catch(ClassNotFoundException e2){
                    throw e2;
                }
            }

        }
        if(clazz!=null) return clazz;
        else{
            throw new ClassNotFoundException();
        }
    }
}
