/*
 * Opens the foods SQLite database at a fixed path, first copying foods.db out of the app assets to
 * that path when the file is missing.
 */
package com.solbevio.btcontrol.kitchenscale.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从assets目录下把数据库文件拷贝到data/data/包名目录下
 */
public class FoodDatabaseLoader {
    static String foodsDbPath = "data/data/com.jianqing.btcontrol/foods.db";   //判断是否存在该文件
    static String dbDirectory = "data/data/com.jianqing.btcontrol";

    public static SQLiteDatabase openDatabase(Context context){
        SQLiteDatabase foodsDb =null;
        System.out.println("filePath:"+foodsDbPath);
        File mydb = new File(foodsDbPath);
        if(mydb.exists()){
            foodsDb  = SQLiteDatabase.openOrCreateDatabase(mydb,null);

        }else{
            //创建data/data/包名目录
            if(new File(dbDirectory).mkdir()){
                System.out.println("创建成功");
            }else{
                System.out.println("创建失败");
            }


            try(InputStream is = context.getAssets().open("foods.db");
                FileOutputStream fos = new FileOutputStream(mydb)){
                byte[] buffer = new byte[1024];
                int count =0;
                // Copies 1024 bytes at a time and stops once read returns no more bytes.
                while((count=is.read(buffer))>0){
                    fos.write(buffer,0,count);

                }
                fos.flush();

            }catch(IOException e){
                e.printStackTrace();
                // Deleting the partial file makes the next call retry the copy rather than open a
                // broken database; null is returned here.
                mydb.delete();
                return foodsDb;}

            // This second call now finds the copied file and takes the open branch.
            foodsDb = openDatabase(context);

        }
        return foodsDb;
    }
}
