package unnamed;

import java.io.Serializable;

/** 一个相册: 名字, 隐藏文件所在的文件夹, 图片数和创建时间. */
public class Album implements Serializable {
    long id;
    String name;
    String path;
    long coverId;
    int pictureCount;
    long createTime;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public static class Builder {
        private final Album album = new Album();

        public Builder setName(String name) {
            album.name = name;
            return this;
        }

        public Builder setCoverId(long coverId) {
            album.coverId = coverId;
            return this;
        }

        public Builder setPictureCount(int pictureCount) {
            album.pictureCount = pictureCount;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            album.createTime = createTime;
            return this;
        }

        public Album build() {
            return album;
        }
    }
}
