/*
 * One picture row, filled by AlbumRepository: database id, path of the hidden file, and its name
 * before hiding.
 */
package unnamed;

/** 一张隐藏的图片: 隐藏文件的位置和它原来的名字. */
public class AlbumPicture {
    long id;
    String path;
    String name;

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
